/*
 * Serializable wrapper around a list of GdInputTipB entries; the list is null until it is filled.
 */
package com.app.baseproduct.model.bean;

import java.io.Serializable;
import java.util.List;

public class GdInputTipP implements Serializable {
    public List<GdInputTipB> tips;

    public List<GdInputTipB> getTips() {
        return tips;
    }
}
