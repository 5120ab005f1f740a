/*
 * Maps a single JSON string member onto a private field; Id binds the same key.
 */
package com.melrito.keyboardmodel.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GlobeActive {

    /**
     * Left null when the JSON lacks this key; the value is not checked.
     */
    @SerializedName("58c846f5b0d3e03c7b88c730")
    @Expose
    private String _58c846f5b0d3e03c7b88c730;

    public String get58c846f5b0d3e03c7b88c730() {
        return _58c846f5b0d3e03c7b88c730;
    }

    public void set58c846f5b0d3e03c7b88c730(String _58c846f5b0d3e03c7b88c730) {
        this._58c846f5b0d3e03c7b88c730 = _58c846f5b0d3e03c7b88c730;
    }

}
