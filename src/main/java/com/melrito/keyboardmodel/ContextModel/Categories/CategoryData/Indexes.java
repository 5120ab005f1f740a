/*
 * Holds three string lists read from "_id", "orderIndex" and "isToneOf". Each starts null and
 * stays null when its key is absent, so an empty JSON array gives an empty list but a missing key
 * gives null.
 */
package com.melrito.keyboardmodel.ContextModel.Categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Indexes {

    @SerializedName("_id")
    @Expose
    private List<String> id = null;
    /**
     * Elements here are strings, unlike the Integer values in OrderIndex, so numeric use needs
     * parsing.
     */
    @SerializedName("orderIndex")
    @Expose
    private List<String> orderIndex = null;
    @SerializedName("isToneOf")
    @Expose
    private List<String> isToneOf = null;

    public List<String> getId() {
        return id;
    }

    public void setId(List<String> id) {
        this.id = id;
    }

    public List<String> getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(List<String> orderIndex) {
        this.orderIndex = orderIndex;
    }

    public List<String> getIsToneOf() {
        return isToneOf;
    }

    public void setIsToneOf(List<String> isToneOf) {
        this.isToneOf = isToneOf;
    }

}
