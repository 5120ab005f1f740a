/*
 * Binds the "categories" object of an app context. The Java field for "data" is named category, so
 * code reads the top-level list through getCategory. "assets" and "subCategories" each map to a
 * wrapper class.
 */
package com.melrito.keyboardmodel.ContextModel.Categories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Category;
import com.melrito.keyboardmodel.ContextModel.Categories.SubCategories.Assets;
import com.melrito.keyboardmodel.ContextModel.Categories.SubCategories.SubCategories;

import java.util.List;

/**
 * Gson model of the app's categories: the top-level category list under "data", the assets they
 * link with their tones, and the sub-categories with theirs.
 */
public class Categories {

    /**
     * Null, not empty, when "data" is missing from the JSON.
     */
    @SerializedName("data")
    @Expose
    private List<Category> category = null;
    @SerializedName("assets")
    @Expose
    private Assets assets;
    @SerializedName("subCategories")
    @Expose
    private SubCategories subCategories;

    public List<Category> getCategory() {
        return category;
    }

    public Assets getAssets() {
        return assets;
    }

    public SubCategories getSubCategories() {
        return subCategories;
    }

}
