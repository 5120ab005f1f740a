/*
 * Same shape as Assets: a "maps" object of per-key values and an "indexes" object of string lists,
 * as held by Edges under "categories". Either field is null when its key is missing.
 */
package com.melrito.keyboardmodel.ContextModel.Categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EdgesCategories {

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
