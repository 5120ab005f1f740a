/*
 * Maps one JSON string member onto a private field; its key is also one of Id's keys.
 */
package com.melrito.keyboardmodel.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyboardIconActive {

    /**
     * Left null if the JSON lacks this key; the setter accepts null or any string.
     */
    @SerializedName("58c8462ea624690b7b082e03")
    @Expose
    private String _58c8462ea624690b7b082e03;

    public String get58c8462ea624690b7b082e03() {
        return _58c8462ea624690b7b082e03;
    }

    public void set58c8462ea624690b7b082e03(String _58c8462ea624690b7b082e03) {
        this._58c8462ea624690b7b082e03 = _58c8462ea624690b7b082e03;
    }

}
