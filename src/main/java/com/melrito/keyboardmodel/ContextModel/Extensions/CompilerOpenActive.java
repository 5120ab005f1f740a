/*
 * Holds the single string from a one-member JSON object, under a key shared with one of Id's
 * fields.
 */
package com.melrito.keyboardmodel.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompilerOpenActive {

    /**
     * Stays null if the key is absent; the setter stores its argument unchecked.
     */
    @SerializedName("58c8466840a478025abe3753")
    @Expose
    private String _58c8466840a478025abe3753;

    public String get58c8466840a478025abe3753() {
        return _58c8466840a478025abe3753;
    }

    public void set58c8466840a478025abe3753(String _58c8466840a478025abe3753) {
        this._58c8466840a478025abe3753 = _58c8466840a478025abe3753;
    }

}
