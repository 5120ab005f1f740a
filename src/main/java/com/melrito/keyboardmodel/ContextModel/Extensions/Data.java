/*
 * Gson binding for one element of the Extensions data list: string colour fields with separate
 * float alphas, several flags, copy-label and audio-cell sizes, and record metadata with nested
 * Links and Edges. Gson fills the private fields by reflection from the @SerializedName keys, so
 * the getters and setters matter only to code that reads or builds the object. Every field carries
 * @Expose, so the fields are bound whether or not the Gson instance excludes fields without that
 * annotation. Missing keys leave wrapper fields null and the three float alphas at 0.0, so callers
 * cannot tell an absent alpha from an explicit zero. No accessor validates or converts its value.
 */
package com.melrito.keyboardmodel.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.keyboardmodel.ContextModel.Data.Edges.Edges;
import com.melrito.keyboardmodel.ContextModel.Data.Links;

public class Data {

    /**
     * Primitive float, like the other two alpha fields: an absent key gives 0.0 rather than null,
     * unlike the wrapper-typed fields below.
     */
    @SerializedName("bottomNavigationBarHexAlpha")
    @Expose
    private float bottomNavigationBarHexAlpha;
    @SerializedName("topNavigationBarHexAlpha")
    @Expose
    private float topNavigationBarHexAlpha;
    @SerializedName("keyboardBackgroundHexAlpha")
    @Expose
    private float keyboardBackgroundHexAlpha;
    /**
     * Boolean wrapper, so it is null when the key is missing; writing if
     * (getKeyboardCategoryFirst()) would then throw NullPointerException on unboxing.
     */
    @SerializedName("keyboardCategoryFirst")
    @Expose
    private Boolean keyboardCategoryFirst;
    @SerializedName("keyboardShareText")
    @Expose
    private String keyboardShareText;
    /**
     * Kept as a string; nothing in this class parses it, so a malformed value only fails where
     * other code converts it.
     */
    @SerializedName("keyboardBackgroundHex")
    @Expose
    private String keyboardBackgroundHex;
    @SerializedName("toneBackgroundColor")
    @Expose
    private String toneBackgroundColor;
    /**
     * Nullable like every Boolean field here; Boolean.TRUE.equals(getAlwaysUseOverlay()) treats an
     * absent key as false without risking a null unboxing.
     */
    @SerializedName("alwaysUseOverlay")
    @Expose
    private Boolean alwaysUseOverlay;
    /**
     * Integer wrapper, null when absent; arithmetic on getCopyLabelTextSize() unboxes it and
     * throws on null.
     */
    @SerializedName("copyLabelTextSize")
    @Expose
    private Integer copyLabelTextSize;
    @SerializedName("copyLabelFontColor")
    @Expose
    private String copyLabelFontColor;
    @SerializedName("copyLabelBackgroundColor")
    @Expose
    private String copyLabelBackgroundColor;
    @SerializedName("copyLabelText")
    @Expose
    private String copyLabelText;
    /**
     * Also a nullable Integer, with the same unboxing risk as the label text size.
     */
    @SerializedName("copyTextWidth")
    @Expose
    private Integer copyTextWidth;
    /**
     * Nullable flag: may hold TRUE, FALSE or null.
     */
    @SerializedName("compiler")
    @Expose
    private Boolean compiler;
    @SerializedName("navAlignLeft")
    @Expose
    private Boolean navAlignLeft;
    @SerializedName("audioCellTextColor")
    @Expose
    private String audioCellTextColor;
    /**
     * Nullable Integer like the copy-label sizes.
     */
    @SerializedName("audioCellTextSize")
    @Expose
    private Integer audioCellTextSize;
    @SerializedName("orgId")
    @Expose
    private String orgId;
    /**
     * Nested object deserialized as the Links type from the Data package; null when the key is
     * absent.
     */
    @SerializedName("links")
    @Expose
    private Links links;
    /**
     * createdAt and updatedAt stay raw strings; no date parsing or ordering check happens in this
     * class.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    /**
     * A single plain string, unrelated in this class to the Id type of this package, which holds
     * many keyed strings.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * apiStatus and apiMessage are copied from the JSON as they are; nothing here reacts to their
     * values.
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
     * Edges here is the type from the Data.Edges package, not EdgesAssets from this package; null
     * if the key is missing.
     */
    @SerializedName("edges")
    @Expose
    private Edges edges;
    /**
     * Declared after the other fields, but Gson matches by key, so declaration order has no effect
     * on parsing.
     */
    @SerializedName("topNavigationBarHex")
    @Expose
    private String topNavigationBarHex;
    @SerializedName("bottomNavigationBarHex")
    @Expose
    private String bottomNavigationBarHex;

    /**
     * The navigation-bar colour and alpha setters come before the getters; each stores its
     * argument unchecked, so a null string or an alpha outside 0 to 1 is kept as given.
     */
    public void setTopNavigationBarHex(String topNavigationBarHex) {
        this.topNavigationBarHex = topNavigationBarHex;
    }

    public void setBottomNavigationBarHex(String bottomNavigationBarHex) {
        this.bottomNavigationBarHex = bottomNavigationBarHex;
    }

    public void setBottomNavigationBarHexAlpha(float bottomNavigationBarHexAlpha) {
        this.bottomNavigationBarHexAlpha = bottomNavigationBarHexAlpha;
    }

    public void setTopNavigationBarHexAlpha(float topNavigationBarHexAlpha) {
        this.topNavigationBarHexAlpha = topNavigationBarHexAlpha;
    }

    public void setKeyboardBackgroundHexAlpha(float keyboardBackgroundHexAlpha) {
        this.keyboardBackgroundHexAlpha = keyboardBackgroundHexAlpha;
    }

    public String getTopNavigationBarHex() {
        return topNavigationBarHex;
    }

    public String getBottomNavigationBarHex() {
        return bottomNavigationBarHex;
    }

    /**
     * The alpha getters return a primitive float, so they never return null and need no null
     * check, unlike getCompiler or getNavAlignLeft.
     */
    public float getBottomNavigationBarHexAlpha() {
        return bottomNavigationBarHexAlpha;
    }
    public float getTopNavigationBarHexAlpha() {return topNavigationBarHexAlpha;}
    public float getKeyboardBackgroundHexAlpha() {return keyboardBackgroundHexAlpha;}

    public Boolean getKeyboardCategoryFirst() {
        return keyboardCategoryFirst;
    }

    public void setKeyboardCategoryFirst(Boolean keyboardCategoryFirst) {
        this.keyboardCategoryFirst = keyboardCategoryFirst;
    }

    public String getKeyboardShareText() {
        return keyboardShareText;
    }

    public void setKeyboardShareText(String keyboardShareText) {
        this.keyboardShareText = keyboardShareText;
    }

    public String getKeyboardBackgroundHex() {
        return keyboardBackgroundHex;
    }

    public void setKeyboardBackgroundHex(String keyboardBackgroundHex) {
        this.keyboardBackgroundHex = keyboardBackgroundHex;
    }

    public String getToneBackgroundColor() {
        return toneBackgroundColor;
    }

    public void setToneBackgroundColor(String toneBackgroundColor) {
        this.toneBackgroundColor = toneBackgroundColor;
    }

    public Boolean getAlwaysUseOverlay() {
        return alwaysUseOverlay;
    }

    public void setAlwaysUseOverlay(Boolean alwaysUseOverlay) {
        this.alwaysUseOverlay = alwaysUseOverlay;
    }

    public Integer getCopyLabelTextSize() {
        return copyLabelTextSize;
    }

    public void setCopyLabelTextSize(Integer copyLabelTextSize) {
        this.copyLabelTextSize = copyLabelTextSize;
    }

    public String getCopyLabelFontColor() {
        return copyLabelFontColor;
    }

    public void setCopyLabelFontColor(String copyLabelFontColor) {
        this.copyLabelFontColor = copyLabelFontColor;
    }

    public String getCopyLabelBackgroundColor() {
        return copyLabelBackgroundColor;
    }

    public void setCopyLabelBackgroundColor(String copyLabelBackgroundColor) {
        this.copyLabelBackgroundColor = copyLabelBackgroundColor;
    }

    public String getCopyLabelText() {
        return copyLabelText;
    }

    public void setCopyLabelText(String copyLabelText) {
        this.copyLabelText = copyLabelText;
    }

    public Integer getCopyTextWidth() {
        return copyTextWidth;
    }

    public void setCopyTextWidth(Integer copyTextWidth) {
        this.copyTextWidth = copyTextWidth;
    }

    /**
     * Returns the wrapper as stored, which may be null.
     */
    public Boolean getCompiler() {
        return compiler;
    }

    public void setCompiler(Boolean compiler) {
        this.compiler = compiler;
    }

    public Boolean getNavAlignLeft() {
        return navAlignLeft;
    }

    public void setNavAlignLeft(Boolean navAlignLeft) {
        this.navAlignLeft = navAlignLeft;
    }

    public String getAudioCellTextColor() {
        return audioCellTextColor;
    }

    public void setAudioCellTextColor(String audioCellTextColor) {
        this.audioCellTextColor = audioCellTextColor;
    }

    public Integer getAudioCellTextSize() {
        return audioCellTextSize;
    }

    public void setAudioCellTextSize(Integer audioCellTextSize) {
        this.audioCellTextSize = audioCellTextSize;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * Returns the nested object itself, so changes made through it show up in this Data.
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

    /**
     * Same as getLinks: the stored Edges reference, not a copy, and null if never set.
     */
    public Edges getEdges() {
        return edges;
    }

    public void setEdges(Edges edges) {
        this.edges = edges;
    }

}
