/*
 * Maps one JSON string member onto a private field; the same key is also bound by Id.
 */
package com.melrito.keyboardmodel.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompilerField {

    /**
     * Left null when the key is missing; the setter accepts null or any string.
     */
    @SerializedName("58c8467740a478025abe3799")
    @Expose
    private String _58c8467740a478025abe3799;

    public String get58c8467740a478025abe3799() {
        return _58c8467740a478025abe3799;
    }

    public void set58c8467740a478025abe3799(String _58c8467740a478025abe3799) {
        this._58c8467740a478025abe3799 = _58c8467740a478025abe3799;
    }

}
