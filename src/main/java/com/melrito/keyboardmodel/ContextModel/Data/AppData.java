/*
 * Mirrors one JSON app record field by field for Gson, pairing flat string values with nested
 * KeyboardOptions, Links and Edges objects. Nothing is validated or converted: each accessor only
 * reads or replaces its field, and any key missing from the input leaves that field null.
 */
package com.melrito.keyboardmodel.ContextModel.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.keyboardmodel.ContextModel.Data.Edges.Edges;

public class AppData {

    /**
     * Date-like values such as this one, createdAt and updatedAt are kept as raw strings; no
     * parsing happens here, so any format check belongs to the caller.
     */
    @SerializedName("launchDate")
    @Expose
    private String launchDate;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The key in the input must match this annotation exactly, letter case included, or the value
     * is not read.
     */
    @SerializedName("credentialsS3URI")
    @Expose
    private String credentialsS3URI;
    @SerializedName("bundleId")
    @Expose
    private String bundleId;
    /**
     * Decoded into KeyboardOptions and null when the key is missing, so a chained call such as
     * getKeyboardOptions().getKeyboardShareText() needs a null check first.
     */
    @SerializedName("keyboardOptions")
    @Expose
    private KeyboardOptions keyboardOptions;
    @SerializedName("orgId")
    @Expose
    private String orgId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("platform")
    @Expose
    private String platform;
    @SerializedName("links")
    @Expose
    private Links links;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Separate from status: each reads its own JSON key, and nothing here copies one into the
     * other.
     */
    @SerializedName("apiStatus")
    @Expose
    private String apiStatus;
    @SerializedName("apiMessage")
    @Expose
    private String apiMessage;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Kept exactly as read; no link is built or checked here.
     */
    @SerializedName("href")
    @Expose
    private String href;
    /**
     * Entry to the nested edges tree, whose assets object is typed as EdgesAssets rather than the
     * Assets class in the Edges package.
     */
    @SerializedName("edges")
    @Expose
    private Edges edges;


    public String getLaunchDate() {
        return launchDate;
    }

    public void setLaunchDate(String launchDate) {
        this.launchDate = launchDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCredentialsS3URI() {
        return credentialsS3URI;
    }

    public void setCredentialsS3URI(String credentialsS3URI) {
        this.credentialsS3URI = credentialsS3URI;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public KeyboardOptions getKeyboardOptions() {
        return keyboardOptions;
    }

    public void setKeyboardOptions(KeyboardOptions keyboardOptions) {
        this.keyboardOptions = keyboardOptions;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Returns the stored Links object itself, so changes a caller makes to it or its asset list
     * show up in this record.
     */
    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }

    public String getApiMessage() {
        return apiMessage;
    }

    public void setApiMessage(String apiMessage) {
        this.apiMessage = apiMessage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public Edges getEdges() {
        return edges;
    }

    public void setEdges(Edges edges) {
        this.edges = edges;
    }


}
