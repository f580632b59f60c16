/*
 * Describes an event by its name plus an untyped map of parameters, both held in public fields.
 */
package com.app.model.form;

import java.util.HashMap;

public class WeexEventForm extends Form {
    public String name;
    public HashMap<String, Object> params;
}
