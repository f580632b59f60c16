/*
 * A form that carries a free-form map of named parameters, set after construction, in addition to
 * whatever BaseForm supplies.
 */
package com.app.model.form;

import com.app.baseproduct.form.BaseForm;

import java.util.HashMap;

public class TabbarForm extends BaseForm {
    public HashMap<String, Object> params;

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }
}
