/*
 * Serializable model that declares no fields of its own.
 */
package com.app.baseproduct.model.bean;

import java.io.Serializable;

public class StreetCityB implements Serializable {
}
