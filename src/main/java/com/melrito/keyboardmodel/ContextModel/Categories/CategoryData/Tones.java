/*
 * Wraps the "data" array of a JSON object as a list of Asset. The list is null when "data" is
 * absent and empty for an empty array.
 */
package com.melrito.keyboardmodel.ContextModel.Categories.CategoryData;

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
