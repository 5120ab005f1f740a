/*
 * Gson binding for a JSON object with one string member, keyed the same as one field of Id.
 */
package com.melrito.keyboardmodel.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyboardBackground {

    /**
     * Null if the key is absent; the setter stores any value unchecked.
     */
    @SerializedName("58c84644a624690b7b082e5f")
    @Expose
    private String _58c84644a624690b7b082e5f;

    public String get58c84644a624690b7b082e5f() {
        return _58c84644a624690b7b082e5f;
    }

    public void set58c84644a624690b7b082e5f(String _58c84644a624690b7b082e5f) {
        this._58c84644a624690b7b082e5f = _58c84644a624690b7b082e5f;
    }

}
