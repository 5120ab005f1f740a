/*
 * Wraps the "data" array of ContentKey entries. getData returns the stored list itself, so changes
 * callers make show up here.
 */
package com.melrito.keyboardmodel.AppUserModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentKeys {

    @SerializedName("data")
    @Expose
    private List<ContentKey> data;

    /**
     *
     * @return
     * The data
     */
    public List<ContentKey> getData() {
        return data;
    }

    /**
     *
     * @param data
     * The data
     */
    public void setData(List<ContentKey> data) {
        this.data = data;
    }

}
