/*
 * Holds a JSON object with a "tones" object and a "data" array of Asset entries, mapped by Gson; a
 * key missing from the input leaves its field null.
 */
package com.melrito.keyboardmodel.ContextModel.Categories.SubCategories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Asset;

import java.util.List;

public class Assets {

    @SerializedName("tones")
    @Expose
    private Tones tones;
    /**
     * Stays null, not empty, when the key is absent, so callers must check before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Asset> data = null;

    public List<Asset> getData() {
        return data;
    }

    public void setData(List<Asset> data) {
        this.data = data;
    }

    public Tones getTones() {
        return tones;
    }

    public void setTones(Tones tones) {
        this.tones = tones;
    }

}
