/*
 * Holds the "_id" and "orderIndex" arrays of an assets node as string lists, each null when its
 * key is absent.
 */
package com.melrito.keyboardmodel.ContextModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Indexes {

    @SerializedName("_id")
    @Expose
    private List<String> ids = null;
    @SerializedName("orderIndex")
    @Expose
    private List<String> orderIndexList = null;

    /**
     * Named getId although it returns the ids list; Gson binds the field, not these accessor
     * names.
     */
    public List<String> getId() {
        return ids;
    }

    public void setId(List<String> ids) {
        this.ids = ids;
    }

    /**
     * Returns strings, while OrderIndex stores order values as Integer.
     */
    public List<String> getOrderIndex() {
        return orderIndexList;
    }

    public void setOrderIndex(List<String> orderIndexList) {
        this.orderIndexList = orderIndexList;
    }

}
