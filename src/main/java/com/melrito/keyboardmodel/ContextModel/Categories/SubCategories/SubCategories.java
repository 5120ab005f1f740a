/*
 * Maps a JSON object with an "assets" object and a "data" array of Category entries, so both are
 * reached from one parsed node.
 */
package com.melrito.keyboardmodel.ContextModel.Categories.SubCategories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Category;

import java.util.List;

public class SubCategories {

    @SerializedName("assets")
    @Expose
    private Assets assets;

    /**
     * The JSON key is "data" even though the field and accessors say category; only this
     * annotation decides which key is read, so renaming the field keeps the mapping.
     */
    @SerializedName("data")
    @Expose
    private List<Category> category = null;

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    public Assets getAssets() {
        return assets;
    }

    public void setAssets(Assets assets) {
        this.assets = assets;
    }
}
