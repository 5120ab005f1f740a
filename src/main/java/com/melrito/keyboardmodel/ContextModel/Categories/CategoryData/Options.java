/*
 * Keeps the on and off image references read from JSON alongside two local path fields that only
 * setters or field-name serialization fill.
 */
package com.melrito.keyboardmodel.ContextModel.Categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Options {
    @SerializedName("categoryOnImage")
    @Expose
    private String categoryOnImage;
    @SerializedName("categoryOffImage")
    @Expose
    private String categoryOffImage;


    private String categoryOnImageLocalPath;

    public String getCategoryOnImageLocalPath() {
        return categoryOnImageLocalPath;
    }

    public void setCategoryOnImageLocalPath(String categoryOnImageLocalPath) {
        this.categoryOnImageLocalPath = categoryOnImageLocalPath;
    }


    /**
     * Follows the same serialization rule as the on-image path and is likewise null until set.
     */
    private String  categoryOffImageLocalPath;


    public String getCategoryOffImageLocalPath() {
        return categoryOffImageLocalPath;
    }

    public void setCategoryOffImageLocalPath(String categoryOffImageLocalPath) {
        this.categoryOffImageLocalPath = categoryOffImageLocalPath;
    }


    public String getCategoryOnImage() {
        return categoryOnImage;
    }

    public void setCategoryOnImage(String categoryOnImage) {
        this.categoryOnImage = categoryOnImage;
    }

    public String getCategoryOffImage() {
        return categoryOffImage;
    }

    public void setCategoryOffImage(String categoryOffImage) {
        this.categoryOffImage = categoryOffImage;
    }

}
