/*
 * Binds the single fixed key of the enableImageActive object to a String; accessors carry the key
 * as their name, and an absent key leaves null.
 */
package com.melrito.keyboardmodel.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EnableImageActive {

    @SerializedName("58c6f1a279e0bdc24ce9cf94")
    @Expose
    private String enableImageActiveId;

    public String get58c6f1a279e0bdc24ce9cf94() {
        return enableImageActiveId;
    }

    public void set58c6f1a279e0bdc24ce9cf94(String enableImageActiveId) {
        this.enableImageActiveId = enableImageActiveId;
    }

}
