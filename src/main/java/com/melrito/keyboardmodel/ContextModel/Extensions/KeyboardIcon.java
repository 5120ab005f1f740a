/*
 * Holds the single string from a one-member JSON object under a key that Id binds too.
 */
package com.melrito.keyboardmodel.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyboardIcon {

    /**
     * Stays null when the key is missing; nothing validates the string.
     */
    @SerializedName("58c84623a624690b7b082ddd")
    @Expose
    private String _58c84623a624690b7b082ddd;

    public String get58c84623a624690b7b082ddd() {
        return _58c84623a624690b7b082ddd;
    }

    public void set58c84623a624690b7b082ddd(String _58c84623a624690b7b082ddd) {
        this._58c84623a624690b7b082ddd = _58c84623a624690b7b082ddd;
    }

}
