/*
 * Holds the keyed objects of the asset maps: the _id object in Id and one small class per image
 * category, each binding its fixed key to a value. Gson fills each field from the JSON key in its
 * @SerializedName and leaves null any key the JSON omits. The category keys match those of the
 * Indexes lists, but Maps has no share image entries.
 */
package com.melrito.keyboardmodel.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Maps {

    /**
     * The field is named idMap, but its accessors are getId and setId, following the _id key.
     */
    @SerializedName("_id")
    @Expose
    private Id idMap;

    @SerializedName("enableImageActive")
    @Expose
    private EnableImageActive enableImageActive;

    @SerializedName("enableImage")
    @Expose
    private EnableImage enableImage;

    @SerializedName("selectImageActive")
    @Expose
    private SelectImageActive selectImageActive;

    @SerializedName("selectImage")
    @Expose
    private SelectImage selectImage;

    /**
     * ContainerImages carries three Integer values, while each other category class here carries
     * one String.
     */
    @SerializedName("containerImages")
    @Expose
    private ContainerImages containerImages;

    @SerializedName("privacyPolicyImageActive")
    @Expose
    private PrivacyPolicyImageActive privacyPolicyImageActive;

    @SerializedName("privacyPolicyImage")
    @Expose
    private PrivacyPolicyImage privacyPolicyImage;

    public Id getId() {
        return idMap;
    }

    public void setId(Id idMap) {
        this.idMap = idMap;
    }

    public EnableImageActive getEnableImageActive() {
        return enableImageActive;
    }

    public void setEnableImageActive(EnableImageActive enableImageActive) {
        this.enableImageActive = enableImageActive;
    }

    public EnableImage getEnableImage() {
        return enableImage;
    }

    public void setEnableImage(EnableImage enableImage) {
        this.enableImage = enableImage;
    }

    public SelectImageActive getSelectImageActive() {
        return selectImageActive;
    }

    public void setSelectImageActive(SelectImageActive selectImageActive) {
        this.selectImageActive = selectImageActive;
    }

    public SelectImage getSelectImage() {
        return selectImage;
    }

    public void setSelectImage(SelectImage selectImage) {
        this.selectImage = selectImage;
    }

    public ContainerImages getContainerImages() {
        return containerImages;
    }

    public void setContainerImages(ContainerImages containerImages) {
        this.containerImages = containerImages;
    }

    public PrivacyPolicyImageActive getPrivacyPolicyImageActive() {
        return privacyPolicyImageActive;
    }

    public void setPrivacyPolicyImageActive(PrivacyPolicyImageActive privacyPolicyImageActive) {
        this.privacyPolicyImageActive = privacyPolicyImageActive;
    }

    public PrivacyPolicyImage getPrivacyPolicyImage() {
        return privacyPolicyImage;
    }

    /**
     * Setters store the given object as is; passing null clears that branch.
     */
    public void setPrivacyPolicyImage(PrivacyPolicyImage privacyPolicyImage) {
        this.privacyPolicyImage = privacyPolicyImage;
    }
}
