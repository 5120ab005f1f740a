/*
 * Holds the same maps and indexes pair as Assets but without its list of Asset entries; each field
 * stays null until Gson finds its key or a setter is called.
 */
package com.melrito.keyboardmodel.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EdgesAssets {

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
