package com.app.baseproduct.controller;

import com.app.activity.CoreApplication;

/**
 * 产品层的应用基类
 */
public class BaseApplication extends CoreApplication {
}
