/*
 * Maps one fixed JSON key to a String field whose getter and setter are named after the key; when
 * the key is missing, Gson leaves the field null.
 */
package com.melrito.keyboardmodel.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HowToInstallImage {

    @SerializedName("58b9d4718a65eea02525a8d4")
    @Expose
    private String howToInstallImageId;

    public String get58b9d4718a65eea02525a8d4() {
        return howToInstallImageId;
    }

    public void set58b9d4718a65eea02525a8d4(String howToInstallImageId) {
        this.howToInstallImageId = howToInstallImageId;
    }

}
