/*
 * Binds ten fixed JSON keys, taken verbatim from the annotations, to ten string fields named by
 * position. Only those exact keys are read; Gson skips any other key in the object, and a listed
 * key that is absent leaves its field null. The first five keys are the same ones OrderIndex uses,
 * so Maps.getId() and Maps.getOrderIndex() give a string and an integer under one shared key.
 */
package com.melrito.keyboardmodel.ContextModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Id {

    /**
     * Field order and the first-to-tenth names mean nothing to Gson; only the annotation string
     * decides which value lands here.
     */
    @SerializedName("58221eb991d2860a6d872d88")
    @Expose
    private String firstRef;
    @SerializedName("58221eb94bbc1f8a7f4edf21")
    @Expose
    private String secondRef;
    @SerializedName("58221eb98540ed167a79f06a")
    @Expose
    private String thirdRef;
    @SerializedName("58221eb94bf982a4798a39f1")
    @Expose
    private String fourthRef;
    @SerializedName("58221eb9f535d3f87d5409d6")
    @Expose
    private String fifthRef;
    /**
     * A key not named by one of these annotations cannot be read, so supporting another key needs
     * a new annotated field plus accessors.
     */
    @SerializedName("58221eb9839407e704d36d52")
    @Expose
    private String sixthRef;
    @SerializedName("58221eb903c403766c777bbe")
    @Expose
    private String seventhRef;
    /**
     * This key and the two after it have no counterpart in OrderIndex, so no order value sits
     * beside them.
     */
    @SerializedName("58221eba91d2860a6d872d89")
    @Expose
    private String eighthRef;
    @SerializedName("58221eba4bf982a4798a39f2")
    @Expose
    private String ninthRef;
    @SerializedName("58221ebaf535d3f87d5409d7")
    @Expose
    private String tenthRef;


    public String getFirstRef() {
        return firstRef;
    }

    public void setFirstRef(String firstRef) {
        this.firstRef = firstRef;
    }

    public String getSecondRef() {
        return secondRef;
    }

    public void setSecondRef(String secondRef) {
        this.secondRef = secondRef;
    }

    public String getThirdRef() {
        return thirdRef;
    }

    public void setThirdRef(String thirdRef) {
        this.thirdRef = thirdRef;
    }

    public String getFourthRef() {
        return fourthRef;
    }

    public void setFourthRef(String fourthRef) {
        this.fourthRef = fourthRef;
    }

    public String getFifthRef() {
        return fifthRef;
    }

    public void setFifthRef(String fifthRef) {
        this.fifthRef = fifthRef;
    }

    public String getSixthRef() {
        return sixthRef;
    }

    public void setSixthRef(String sixthRef) {
        this.sixthRef = sixthRef;
    }

    public String getSeventhRef() {
        return seventhRef;
    }

    public void setSeventhRef(String seventhRef) {
        this.seventhRef = seventhRef;
    }

    public String getEighthRef() {
        return eighthRef;
    }

    public void setEighthRef(String eighthRef) {
        this.eighthRef = eighthRef;
    }

    public String getNinthRef() {
        return ninthRef;
    }

    public void setNinthRef(String ninthRef) {
        this.ninthRef = ninthRef;
    }

    public String getTenthRef() {
        return tenthRef;
    }

    public void setTenthRef(String tenthRef) {
        this.tenthRef = tenthRef;
    }

}
