/*
 * Maps string keys to AssetInfo records for two groups, assets and categories, with each JSON
 * object's member names becoming the map keys. Either map stays null when its JSON key is absent.
 */
package com.melrito.keyboardmodel.AppUserModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ResponseContentKeys {

    @SerializedName("assets")
    @Expose
    private Map<String, AssetInfo> assets;

    @SerializedName("categories")
    @Expose
    private Map<String, AssetInfo> categories;

    /**
     *
     * @return
     * The assets
     */
    public Map<String, AssetInfo> getAssets() {
        return assets;
    }

    /**
     *
     * @param assets
     * The assets
     */
    public void setAssets(Map<String, AssetInfo> assets) {
        this.assets = assets;
    }

    /**
     *
     * @return
     * The categories
     */
    public Map<String, AssetInfo> getCategories() {
        return categories;
    }

    /**
     *
     * @param categories
     * The categories
     */
    public void setCategories(Map<String, AssetInfo> categories) {
        this.categories = categories;
    }

}
