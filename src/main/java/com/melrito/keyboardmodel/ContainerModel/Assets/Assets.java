/*
 * Gson wrapper for the list of container image assets under "data".
 */
package com.melrito.keyboardmodel.ContainerModel.Assets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The container's image assets: null when the key is missing, like the other lists.
 */
public class Assets {

    @SerializedName("data")
    @Expose
    private List<Data> data = null;

    public List<Data> getData() {
        return data;
    }

}
