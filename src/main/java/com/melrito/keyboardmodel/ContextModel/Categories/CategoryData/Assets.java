/*
 * Holds the two lookup structures Gson reads from the "maps" and "indexes" keys of a JSON object.
 * Either field stays null when its key is absent, so callers must null-check before descending.
 */
package com.melrito.keyboardmodel.ContextModel.Categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Assets {

    @SerializedName("maps")
    @Expose
    private Maps maps;
    @SerializedName("indexes")
    @Expose
    private Indexes indexes;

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

}
