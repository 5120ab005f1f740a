/*
 * Holds the "assets" array of an app record as a list of strings; the list stays null when the key
 * is absent.
 */
package com.melrito.keyboardmodel.ContextModel.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Links {

    @SerializedName("assets")
    @Expose
    private List<String> assets = null;

    public List<String> getAssets() {
        return assets;
    }

    public void setAssets(List<String> assets) {
        this.assets = assets;
    }

}
