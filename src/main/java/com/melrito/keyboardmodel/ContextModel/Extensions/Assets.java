/*
 * Gson binding for the assets object held by Extensions: one Maps object, one Indexes object of
 * named string lists, and a list of Asset entries from the Categories.Assets package. A key
 * missing from the JSON leaves its field null, and each getter returns the stored reference
 * itself, not a copy.
 */
package com.melrito.keyboardmodel.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Asset;

import java.util.List;

public class Assets {

    @SerializedName("maps")
    @Expose
    private Maps maps;
    @SerializedName("indexes")
    @Expose
    private Indexes indexes;
    /**
     * Null until Gson finds the data key; an empty JSON array yields an empty list instead, so
     * callers must handle both cases.
     */
    @SerializedName("data")
    @Expose
    private List<Asset> data = null;

    public Maps getMaps() {
        return maps;
    }

    public void setMaps(Maps maps) {
        this.maps = maps;
    }

    public Indexes getIndexes() {
        return indexes;
    }

    public void setIndexes(Indexes indexes) {
        this.indexes = indexes;
    }

    public List<Asset> getData() {
        return data;
    }

    public void setData(List<Asset> data) {
        this.data = data;
    }

}
