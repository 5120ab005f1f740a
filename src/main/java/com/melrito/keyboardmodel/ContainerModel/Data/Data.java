/*
 * Holds one JSON object as a plain Gson model: each private field is bound to the JSON key named
 * in its @SerializedName, and Gson fills the fields by reflection. Because of this, the Java field
 * names can be renamed freely but the annotated key strings cannot. Styling values, identifiers,
 * timestamps and status text arrive as strings or boxed numbers. Two nested objects hang off it:
 * Links, with lists of references, and Edges, which leads through Assets to the Maps and Indexes
 * of image entries. Nothing here is validated or converted, and each field is null until Gson or a
 * setter fills it.
 */
package com.melrito.keyboardmodel.ContainerModel.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.keyboardmodel.ContainerModel.Data.Edges.Edges;

public class Data {

    /**
     * Boxed, so a missing key stays null; unboxing it into a boolean without a null check throws
     * NullPointerException.
     */
    @SerializedName("hideLandingPageIndicator")
    @Expose
    private Boolean hideLandingPageIndicator;
    @SerializedName("privacyPolicyUrl")
    @Expose
    private String privacyPolicyUrl;
    /**
     * Kept as the raw JSON string; no color format is checked here.
     */
    @SerializedName("pagingActiveColor")
    @Expose
    private String pagingActiveColor;
    @SerializedName("pagingInactiveColor")
    @Expose
    private String pagingInactiveColor;
    @SerializedName("skipButtonFontColor")
    @Expose
    private String skipButtonFontColor;
    /**
     * Boxed Integer, so an absent key yields null rather than 0 and callers can tell "not sent"
     * from zero.
     */
    @SerializedName("skipButtonFontSize")
    @Expose
    private Integer skipButtonFontSize;
    @SerializedName("menuButtonPosition")
    @Expose
    private String menuButtonPosition;
    @SerializedName("appId")
    @Expose
    private String appId;
    @SerializedName("orgId")
    @Expose
    private String orgId;
    /**
     * Nested object decoded into the Links model; null when the key is missing.
     */
    @SerializedName("links")
    @Expose
    private Links links;
    /**
     * Timestamps stay unparsed strings in whatever format the JSON carries.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Status text travels in the same object as the content fields and is not interpreted here.
     */
    @SerializedName("apiStatus")
    @Expose
    private String apiStatus;
    @SerializedName("apiMessage")
    @Expose
    private String apiMessage;
    @SerializedName("entityType")
    @Expose
    private String entityType;
    @SerializedName("href")
    @Expose
    private String href;
    /**
     * Entry point to the Edges, Assets, Maps and Indexes chain; any level can be null, so walking
     * it needs a null check at each step.
     */
    @SerializedName("edges")
    @Expose
    private Edges edges;


    public Boolean getHideLandingPageIndicator() {
        return hideLandingPageIndicator;
    }

    /**
     * Setters replace fields without checks. Gson writes the fields directly and does not call
     * these setters.
     */
    public void setHideLandingPageIndicator(Boolean hideLandingPageIndicator) {
        this.hideLandingPageIndicator = hideLandingPageIndicator;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getPagingActiveColor() {
        return pagingActiveColor;
    }

    public void setPagingActiveColor(String pagingActiveColor) {
        this.pagingActiveColor = pagingActiveColor;
    }

    public String getPagingInactiveColor() {
        return pagingInactiveColor;
    }

    public void setPagingInactiveColor(String pagingInactiveColor) {
        this.pagingInactiveColor = pagingInactiveColor;
    }

    public String getSkipButtonFontColor() {
        return skipButtonFontColor;
    }

    public void setSkipButtonFontColor(String skipButtonFontColor) {
        this.skipButtonFontColor = skipButtonFontColor;
    }

    public Integer getSkipButtonFontSize() {
        return skipButtonFontSize;
    }

    public void setSkipButtonFontSize(Integer skipButtonFontSize) {
        this.skipButtonFontSize = skipButtonFontSize;
    }

    public String getMenuButtonPosition() {
        return menuButtonPosition;
    }

    public void setMenuButtonPosition(String menuButtonPosition) {
        this.menuButtonPosition = menuButtonPosition;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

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

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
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
