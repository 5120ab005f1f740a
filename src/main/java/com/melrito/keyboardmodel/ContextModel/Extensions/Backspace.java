/*
 * Gson binding for an object with a single string member, whose key is also bound by a field of
 * Id.
 */
package com.melrito.keyboardmodel.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Backspace {

    /**
     * Stays null when the key is absent; the setter stores any value unchecked.
     */
    @SerializedName("58c8460696bfc3b32a71fcdf")
    @Expose
    private String _58c8460696bfc3b32a71fcdf;

    public String get58c8460696bfc3b32a71fcdf() {
        return _58c8460696bfc3b32a71fcdf;
    }

    public void set58c8460696bfc3b32a71fcdf(String _58c8460696bfc3b32a71fcdf) {
        this._58c8460696bfc3b32a71fcdf = _58c8460696bfc3b32a71fcdf;
    }

}
