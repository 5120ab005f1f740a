/*
 * Holds two lists of string references from the links object. Both start as null and stay null
 * when their key is missing, unlike the lists in Indexes. Setters store the given list without
 * copying it.
 */
package com.melrito.keyboardmodel.ContainerModel.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Links {

    @SerializedName("apps")
    @Expose
    private List<String> apps = null;
    @SerializedName("assets")
    @Expose
    private List<String> assets = null;

    public List<String> getApps() {
        return apps;
    }

    public void setApps(List<String> apps) {
        this.apps = apps;
    }

    public List<String> getAssets() {
        return assets;
    }

    public void setAssets(List<String> assets) {
        this.assets = assets;
    }

}
