/*
 * Gson binding for an object carrying one string under a fixed key that Id binds as well.
 */
package com.melrito.keyboardmodel.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompilerOpen {

    /**
     * Null when the JSON lacks this key; nothing validates the stored string.
     */
    @SerializedName("58c8466140a478025abe3738")
    @Expose
    private String _58c8466140a478025abe3738;

    public String get58c8466140a478025abe3738() {
        return _58c8466140a478025abe3738;
    }

    public void set58c8466140a478025abe3738(String _58c8466140a478025abe3738) {
        this._58c8466140a478025abe3738 = _58c8466140a478025abe3738;
    }

}
