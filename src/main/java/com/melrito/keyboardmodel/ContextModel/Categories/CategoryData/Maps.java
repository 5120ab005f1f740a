/*
 * Pairs the keyed "_id" object, read into Ids, with the keyed "orderIndex" object, read into
 * OrderIndex. A caller uses the same key string on both to get an entry's id value and its order
 * value.
 */
package com.melrito.keyboardmodel.ContextModel.Categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Maps {

    @SerializedName("_id")
    @Expose
    private Ids id;
    @SerializedName("orderIndex")
    @Expose
    private OrderIndex orderIndex;

    public Ids getId() {
        return id;
    }

    public void setId(Ids id) {
        this.id = id;
    }

    public OrderIndex getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(OrderIndex orderIndex) {
        this.orderIndex = orderIndex;
    }

}
