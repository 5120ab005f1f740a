/*
 * Gson model of the container app: its records under "data" and its image assets under "assets".
 */
package com.melrito.keyboardmodel.ContainerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.keyboardmodel.ContainerModel.Assets.Assets;
import com.melrito.keyboardmodel.ContainerModel.Data.Data;

import java.util.List;

public class ContainerApp {

    /**
     * MenuFragment reads only the first entry, after checking this list for null and empty.
     */
    @SerializedName("data")
    @Expose
    private List<Data> data = null;
    @SerializedName("assets")
    @Expose
    private Assets assets;

    public List<Data> getData() {
        return data;
    }

    public Assets getAssets() {
        return assets;
    }

}
