/*
 * Carries two string lists, "categories" and "assets", from a category's "links" object. Either
 * list is null when its key is absent, and the getters return the stored list itself, so a
 * caller's changes show up here.
 */
package com.melrito.keyboardmodel.ContextModel.Categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Links {

    @SerializedName("categories")
    @Expose
    private List<String> categories = null;
    @SerializedName("assets")
    @Expose
    private List<String> assets = null;

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public List<String> getAssets() {
        return assets;
    }

    public void setAssets(List<String> assets) {
        this.assets = assets;
    }

}
