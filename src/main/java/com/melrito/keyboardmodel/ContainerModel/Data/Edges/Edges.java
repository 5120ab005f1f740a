/*
 * Wraps the assets object so that Data reaches Assets through one more level; assets stays null
 * when the JSON omits it.
 */
package com.melrito.keyboardmodel.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Edges {


    @SerializedName("assets")
    @Expose
    private Assets assets;

    public Assets getAssets() {
        return assets;
    }

    public void setAssets(Assets assets) {
        this.assets = assets;
    }

}
