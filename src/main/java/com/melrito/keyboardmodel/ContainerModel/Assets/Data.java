/*
 * Gson model of one container image asset. It has only getters, so instances come from
 * deserialization.
 */
package com.melrito.keyboardmodel.ContainerModel.Assets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One container image asset: its size and extension, and the aspect-ratio representations served
 * beside the original.
 */
public class Data {

    /**
     * Every field stays null when its JSON key is missing, because Gson fills no defaults.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("profile")
    @Expose
    private Profile profile;
    @SerializedName("representations")
    @Expose
    private Representations representations;

    public String getId() {
        return id;
    }

    public Profile getProfile() {
        return profile;
    }

    public Representations getRepresentations() {
        return representations;
    }

}
