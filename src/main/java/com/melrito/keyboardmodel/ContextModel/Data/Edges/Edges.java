/*
 * Wraps the JSON "assets" object under edges, decoding it as EdgesAssets from the Extensions
 * package rather than the Assets class in this package.
 */
package com.melrito.keyboardmodel.ContextModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.keyboardmodel.ContextModel.Extensions.EdgesAssets;

public class Edges {

    @SerializedName("assets")
    @Expose
    private EdgesAssets assets;

    public EdgesAssets getAssets() {
        return assets;
    }

    public void setAssets(EdgesAssets assets) {
        this.assets = assets;
    }

}
