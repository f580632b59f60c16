/*
 * Request form base that adds a url with a getter and setter, and an int type exposed through a
 * getter.
 */
package com.app.baseproduct.form;

import com.app.model.form.Form;

public class BaseForm extends Form {
    public String url;
    public int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }
}
