/*
 * Decodes the object form of the "_id" and "orderIndex" keys, passing each to a class that reads a
 * fixed set of named keys.
 */
package com.melrito.keyboardmodel.ContextModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Maps {

    @SerializedName("_id")
    @Expose
    private Id id;
    @SerializedName("orderIndex")
    @Expose
    private OrderIndex orderIndex;

    public Id getId() {
        return id;
    }

    public void setId(Id id) {
        this.id = id;
    }

    public OrderIndex getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(OrderIndex orderIndex) {
        this.orderIndex = orderIndex;
    }

}
