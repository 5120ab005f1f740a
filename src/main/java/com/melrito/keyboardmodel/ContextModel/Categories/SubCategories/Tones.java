/*
 * Wraps a single JSON "data" array of Asset entries; the list stays null when the key is absent.
 */
package com.melrito.keyboardmodel.ContextModel.Categories.SubCategories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Asset;

import java.util.List;

public class Tones {

    @SerializedName("data")
    @Expose
    private List<Asset> data = null;

    public List<Asset> getData() {
        return data;
    }

    public void setData(List<Asset> data) {
        this.data = data;
    }

}
