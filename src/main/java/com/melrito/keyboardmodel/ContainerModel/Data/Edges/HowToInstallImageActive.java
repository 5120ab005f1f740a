/*
 * Maps one fixed JSON key to a String field, with accessors spelled as the key itself; the value
 * is null when the JSON lacks that key.
 */
package com.melrito.keyboardmodel.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HowToInstallImageActive {

    @SerializedName("58b9d4708a65eea02525a8cc")
    @Expose
    private String howToInstallImageActiveId;

    public String get58b9d4708a65eea02525a8cc() {
        return howToInstallImageActiveId;
    }

    public void set58b9d4708a65eea02525a8cc(String howToInstallImageActiveId) {
        this.howToInstallImageActiveId = howToInstallImageActiveId;
    }

}
