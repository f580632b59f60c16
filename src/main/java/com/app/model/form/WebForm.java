/*
 * Describes a web page to open: its URL and title, whether the page may set the app title,
 * back-navigation options, an optional JavaScript callback name and two cache flags. Most strings
 * start empty rather than null; jsCallBackFun is the exception.
 */
package com.app.model.form;

public class WebForm extends Form {
    public String url = "";
    public String title = "";
    public String checkBackKey = "";
    /**
     * Null by default, unlike the other strings here, so callers must check for null before using
     * it.
     */
    public String jsCallBackFun;

    /** 是否允许修改app标题 */
    public boolean allowSetTitle = false;
    public boolean checkBack = false;
    public boolean clearCache = false;
    public boolean userCache = false;

    /**
     * Leaves url and title empty and allowSetTitle false.
     */
    public WebForm() {

    }

    /**
     * Unlike the no-argument constructor, this one also switches allowSetTitle on, so a form built
     * from a URL lets the page change the title.
     */
    public WebForm(String url) {
        this.url = url;
        allowSetTitle = true;
    }

    /**
     * backUri and noBack have no getter or setter, unlike the fields above; they are read and
     * written only as public fields.
     */
    public String backUri = "";
    public boolean noBack = false;

    public String getCheckBackKey() {
        return checkBackKey;
    }

    public String getJsCallBackFun() {
        return jsCallBackFun;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAllowSetTitle() {
        return allowSetTitle;
    }

    public boolean isCheckBack() {
        return checkBack;
    }

    public boolean isClearCache() {
        return clearCache;
    }

    public boolean isUserCache() { return userCache; }

    public void setAllowSetTitle(boolean allowSetTitle) {
        this.allowSetTitle = allowSetTitle;
    }

    public void setCheckBack(boolean checkBack) {
        this.checkBack = checkBack;
    }

    public void setCheckBackKey(String checkBackKey) {
        this.checkBackKey = checkBackKey;
    }

    public void setClearCache(boolean clearCache) {
        this.clearCache = clearCache;
    }

    public void setJsCallBackFun(String jsCallBackFun) {
        this.jsCallBackFun = jsCallBackFun;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserCache(boolean userCache) {
        this.userCache = userCache;
    }
}
