/*
 * Holds, for each image category, the list of strings that the JSON sends under that category's
 * key, plus the _id list. Unlike the other models, every list starts as an empty ArrayList. Gson
 * builds this class through its implicit no-argument constructor, so a key missing from the JSON
 * leaves an empty list rather than null; an explicit JSON null still replaces it with null.
 * Getters return the live lists, so a caller that adds or removes entries changes this model. Its
 * keys match those in Maps, and it also carries two share image lists.
 */
package com.melrito.keyboardmodel.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Indexes {

    /**
     * The _id key maps to a list of strings here but to the Id object in Maps.
     */
    @SerializedName("_id")
    @Expose
    private List<String> ids = new ArrayList<String>();

    @SerializedName("enableImageActive")
    @Expose
    private List<String> enableImageActiveIndexes = new ArrayList<String>();

    @SerializedName("enableImage")
    @Expose
    private List<String> enableImageIndexes = new ArrayList<String>();

    @SerializedName("selectImageActive")
    @Expose
    private List<String> selectImageActiveIndexes = new ArrayList<String>();

    @SerializedName("selectImage")
    @Expose
    private List<String> selectImageIndexes = new ArrayList<String>();

    @SerializedName("containerImages")
    @Expose
    private List<String> containerImageIndexes = new ArrayList<String>();

    @SerializedName("privacyPolicyImageActive")
    @Expose
    private List<String> privacyPolicyImageActiveIndexes = new ArrayList<String>();

    @SerializedName("privacyPolicyImage")
    @Expose
    private List<String> privacyPolicyImageIndexes = new ArrayList<String>();

    /**
     * The share image lists have getters but no setters, so only Gson or edits through the
     * returned list can change them.
     */
    @SerializedName("shareImageActive")
    @Expose
    private List<String> shareImageActiveIndexes = new ArrayList<>();

    @SerializedName("shareImage")
    @Expose
    private List<String> shareImageIndexes = new ArrayList<>();

    /**
     * Getter names drop the Indexes suffix of the fields and follow the JSON keys instead.
     */
    public List<String> getShareImageActive() {
        return shareImageActiveIndexes;
    }

    public List<String> getShareImage() {
        return shareImageIndexes;
    }

    public List<String> getId() {
        return ids;
    }

    /**
     * Can store null, which undoes the empty-list default that the initializer provides.
     */
    public void setId(List<String> ids) {
        this.ids = ids;
    }

    public List<String> getEnableImageActive() {
        return enableImageActiveIndexes;
    }

    public void setEnableImageActive(List<String> enableImageActiveIndexes) {
        this.enableImageActiveIndexes = enableImageActiveIndexes;
    }

    public List<String> getEnableImage() {
        return enableImageIndexes;
    }

    public void setEnableImage(List<String> enableImageIndexes) {
        this.enableImageIndexes = enableImageIndexes;
    }

    public List<String> getSelectImageActive() {
        return selectImageActiveIndexes;
    }

    public void setSelectImageActive(List<String> selectImageActiveIndexes) {
        this.selectImageActiveIndexes = selectImageActiveIndexes;
    }

    public List<String> getSelectImage() {
        return selectImageIndexes;
    }

    public void setSelectImage(List<String> selectImageIndexes) {
        this.selectImageIndexes = selectImageIndexes;
    }

    public List<String> getContainerImages() {
        return containerImageIndexes;
    }

    /**
     * Setters store the caller's list without copying, so that list is shared with this model from
     * then on.
     */
    public void setContainerImages(List<String> containerImageIndexes) {
        this.containerImageIndexes = containerImageIndexes;
    }

    public List<String> getPrivacyPolicyImageActive() {
        return privacyPolicyImageActiveIndexes;
    }

    public void setPrivacyPolicyImageActive(List<String> privacyPolicyImageActiveIndexes) {
        this.privacyPolicyImageActiveIndexes = privacyPolicyImageActiveIndexes;
    }

    public List<String> getPrivacyPolicyImage() {
        return privacyPolicyImageIndexes;
    }

    public void setPrivacyPolicyImage(List<String> privacyPolicyImageIndexes) {
        this.privacyPolicyImageIndexes = privacyPolicyImageIndexes;
    }
}
