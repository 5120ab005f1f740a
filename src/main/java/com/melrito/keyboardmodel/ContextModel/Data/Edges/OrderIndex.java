/*
 * Reads five fixed JSON keys, the same as the first five in Id, into Integer fields.
 */
package com.melrito.keyboardmodel.ContextModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderIndex {

    /**
     * Boxed Integer lets a missing key stay null; unboxing that null throws NullPointerException,
     * for example int n = getFirstOrder() when the key was absent.
     */
    @SerializedName("58221eb991d2860a6d872d88")
    @Expose
    private Integer firstOrder;
    @SerializedName("58221eb94bbc1f8a7f4edf21")
    @Expose
    private Integer secondOrder;
    @SerializedName("58221eb98540ed167a79f06a")
    @Expose
    private Integer thirdOrder;
    @SerializedName("58221eb94bf982a4798a39f1")
    @Expose
    private Integer fourthOrder;
    /**
     * A value that is not a whole number, such as "abc" or 1.5 under this key, makes Gson fail the
     * whole parse rather than leave the field null.
     */
    @SerializedName("58221eb9f535d3f87d5409d6")
    @Expose
    private Integer fifthOrder;

    public Integer getFirstOrder() {
        return firstOrder;
    }

    public void setFirstOrder(Integer firstOrder) {
        this.firstOrder = firstOrder;
    }

    public Integer getSecondOrder() {
        return secondOrder;
    }

    public void setSecondOrder(Integer secondOrder) {
        this.secondOrder = secondOrder;
    }

    public Integer getThirdOrder() {
        return thirdOrder;
    }

    public void setThirdOrder(Integer thirdOrder) {
        this.thirdOrder = thirdOrder;
    }

    public Integer getFourthOrder() {
        return fourthOrder;
    }

    public void setFourthOrder(Integer fourthOrder) {
        this.fourthOrder = fourthOrder;
    }

    public Integer getFifthOrder() {
        return fifthOrder;
    }

    public void setFifthOrder(Integer fifthOrder) {
        this.fifthOrder = fifthOrder;
    }

}
