/*
 * Binds one fixed JSON key under the selectImage object to a String, with accessors spelled as the
 * key; null when the key is absent.
 */
package com.melrito.keyboardmodel.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelectImage {

    @SerializedName("58c6f1b479e0bdc24ce9cfdd")
    @Expose
    private String selectImageId;

    public String get58c6f1b479e0bdc24ce9cfdd() {
        return selectImageId;
    }

    public void set58c6f1b479e0bdc24ce9cfdd(String selectImageId) {
        this.selectImageId = selectImageId;
    }

}
