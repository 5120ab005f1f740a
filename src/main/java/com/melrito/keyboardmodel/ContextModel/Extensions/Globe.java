/*
 * Gson binding for a one-string JSON object whose key matches one of Id's fields.
 */
package com.melrito.keyboardmodel.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Globe {

    /**
     * Stays null if the key is absent; the setter takes any value, null included.
     */
    @SerializedName("58c845ee96bfc3b32a71fc94")
    @Expose
    private String _58c845ee96bfc3b32a71fc94;

    public String get58c845ee96bfc3b32a71fc94() {
        return _58c845ee96bfc3b32a71fc94;
    }

    public void set58c845ee96bfc3b32a71fc94(String _58c845ee96bfc3b32a71fc94) {
        this._58c845ee96bfc3b32a71fc94 = _58c845ee96bfc3b32a71fc94;
    }

}
