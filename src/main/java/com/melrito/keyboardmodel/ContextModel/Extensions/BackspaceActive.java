/*
 * Gson binding for a one-string JSON object; its only key also appears among the fields of Id.
 */
package com.melrito.keyboardmodel.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BackspaceActive {

    /**
     * Null if the key is missing from the JSON; nothing here checks the value.
     */
    @SerializedName("58c8460f96bfc3b32a71fd06")
    @Expose
    private String _58c8460f96bfc3b32a71fd06;

    public String get58c8460f96bfc3b32a71fd06() {
        return _58c8460f96bfc3b32a71fd06;
    }

    public void set58c8460f96bfc3b32a71fd06(String _58c8460f96bfc3b32a71fd06) {
        this._58c8460f96bfc3b32a71fd06 = _58c8460f96bfc3b32a71fd06;
    }

}
