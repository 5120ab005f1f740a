/*
 * Binds the single fixed key of the selectImageActive object to a String field, with getter and
 * setter named after that key; a missing key leaves null.
 */
package com.melrito.keyboardmodel.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelectImageActive {

    @SerializedName("58c6f1ae79e0bdc24ce9cfc4")
    @Expose
    private String selectImageActiveId;

    public String get58c6f1ae79e0bdc24ce9cfc4() {
        return selectImageActiveId;
    }

    public void set58c6f1ae79e0bdc24ce9cfc4(String selectImageActiveId) {
        this.selectImageActiveId = selectImageActiveId;
    }

}
