/*
 * Groups two nested JSON objects, "assets" and "categories", each carrying a Maps and an Indexes.
 * The two field types have the same shape but are separate classes, so an edit to one does not
 * reach the other.
 */
package com.melrito.keyboardmodel.ContextModel.Categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Edges {

    @SerializedName("assets")
    @Expose
    private Assets assets;
    @SerializedName("categories")
    @Expose
    private EdgesCategories categories;

    public Assets getAssets() {
        return assets;
    }

    public void setAssets(Assets assets) {
        this.assets = assets;
    }

    public EdgesCategories getCategories() {
        return categories;
    }

    public void setCategories(EdgesCategories categories) {
        this.categories = categories;
    }

}
