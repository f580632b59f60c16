/*
 * Holds two page-handling flags shared by every navigation form subclass; fastjson's
 * serialize=false leaves both out of JSON output.
 */
package com.app.model.form;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 跳转基类
 */
public abstract class Form implements Serializable {

    @JSONField(serialize = false)
    public boolean closeCurrentPage = false;
    @JSONField(serialize = false)
    public boolean isOpenNewTask = false;

    public static final long serialVersionUID = -8382548723582459523L;

}
