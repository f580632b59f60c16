package com.app.activity;

import com.app.baseproduct.activity.CropBaseActivity;

/**
 * 裁剪图片的界面
 */
public class CropActivity extends CropBaseActivity {
}
