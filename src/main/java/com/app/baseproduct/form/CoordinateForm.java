/*
 * BaseForm extension that adds an id and a title, both read through getters.
 */
package com.app.baseproduct.form;

public class CoordinateForm extends BaseForm {
    public String id;
    public String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
