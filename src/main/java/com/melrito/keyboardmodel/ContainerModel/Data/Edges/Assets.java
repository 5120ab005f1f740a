/*
 * Groups the two halves of the asset data: Maps, objects bound to fixed JSON keys, and Indexes,
 * lists of strings under the same category names. Either one is null when its key is absent.
 */
package com.melrito.keyboardmodel.ContainerModel.Data.Edges;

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
