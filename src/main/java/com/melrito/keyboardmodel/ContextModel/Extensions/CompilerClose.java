/*
 * Gson binding for a JSON object with one string member, keyed the same as one of Id's fields.
 */
package com.melrito.keyboardmodel.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompilerClose {

    /**
     * Absent key leaves this null; the getter and setter pass the value through unchanged.
     */
    @SerializedName("58c8467040a478025abe3779")
    @Expose
    private String _58c8467040a478025abe3779;

    public String get58c8467040a478025abe3779() {
        return _58c8467040a478025abe3779;
    }

    public void set58c8467040a478025abe3779(String _58c8467040a478025abe3779) {
        this._58c8467040a478025abe3779 = _58c8467040a478025abe3779;
    }

}
