/*
 * Binds one fixed JSON key under the enableImage object to a String field, with the getter and
 * setter named after that key; a missing key leaves null.
 */
package com.melrito.keyboardmodel.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EnableImage {

    @SerializedName("58c6f1a879e0bdc24ce9cfab")
    @Expose
    private String enableImageId;

    public String get58c6f1a879e0bdc24ce9cfab() {
        return enableImageId;
    }

    public void set58c6f1a879e0bdc24ce9cfab(String enableImageId) {
        this.enableImageId = enableImageId;
    }

}
