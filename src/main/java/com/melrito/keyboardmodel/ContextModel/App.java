/*
 * Gson model of an app context: its records, its categories with their assets and sub-categories,
 * and its extensions.
 */
package com.melrito.keyboardmodel.ContextModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.keyboardmodel.ContextModel.Categories.Categories;
import com.melrito.keyboardmodel.ContextModel.Data.AppData;
import com.melrito.keyboardmodel.ContextModel.Extensions.Extensions;

import java.util.List;

public class App {

    /**
     * Null rather than empty when the key is absent.
     */
    @SerializedName("data")
    @Expose
    private List<AppData> data = null;
    @SerializedName("categories")
    @Expose
    private Categories categories;
    @SerializedName("extensions")
    @Expose
    private Extensions extensions;

    public List<AppData> getData() {
        return data;
    }

    public Categories getCategories() {
        return categories;
    }

    public Extensions getExtensions() {
        return extensions;
    }

}
