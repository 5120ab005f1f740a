/*
 * Top of this package's JSON tree: a list of Data entries plus one Assets object, which in turn
 * holds Maps, Indexes and Asset entries. Either field is null when its key is missing from the
 * input.
 */
package com.melrito.keyboardmodel.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Extensions {

    @SerializedName("data")
    @Expose
    private List<Data> data = null;
    @SerializedName("assets")
    @Expose
    private Assets assets;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public Assets getAssets() {
        return assets;
    }

    public void setAssets(Assets assets) {
        this.assets = assets;
    }

}
