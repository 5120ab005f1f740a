/*
 * Holds one asset both as served and as the keyboard handles it. Gson fills the annotated fields
 * from JSON, and keyboard code then sets the transient ones as it downloads, stores and shows the
 * asset. Of the JSON fields, only id, image and profile can also be changed through setters.
 */
package com.melrito.keyboardmodel.ContextModel.Categories.Assets;

import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Edges;

/**
 * Gson model of one asset. The transient fields are the keyboard's local state for the asset
 * (downloaded bytes and files, grid position, progress); they are neither read from nor written
 * to JSON.
 */
public class Asset {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Null when the asset JSON has no profile object, so callers must check before reading its
     * type or extension.
     */
    @SerializedName("profile")
    @Expose
    private Profile profile;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("accessibilityLabel")
    @Expose
    private String accessibilityLabel;
    @SerializedName("shareText")
    @Expose
    private String shareText;
    /**
     * Boxed Boolean, so it is null when the key is absent, and unboxing that null in a condition
     * throws.
     */
    @SerializedName("unlocked")
    @Expose
    private Boolean unlocked;
    @SerializedName("imgixQuery")
    @Expose
    private String imgixQuery;
    @SerializedName("edges")
    @Expose
    private Edges edges;

    /**
     * Raw content once loaded; it stays null until setBytes is called.
     */
    private transient byte[] bytes;
    /**
     * Both locations start null. localPath is a plain path string, while externalFilePath is a
     * Uri.
     */
    private transient String localPath;
    private transient Uri externalFilePath;
    /**
     * Defaults to 0, which is also a valid position, so an unset position cannot be told apart
     * from the first cell.
     */
    private transient int position;
    private transient boolean pgressShowing;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public String getText() {
        return text;
    }

    public String getAccessibilityLabel() {
        return accessibilityLabel;
    }

    public String getShareText() {
        return shareText;
    }

    public Boolean getUnlocked() {
        return unlocked;
    }

    public String getImgixQuery() {
        return imgixQuery;
    }

    public Edges getEdges() {
        return edges;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public Uri getExternalFilePath() {
        return externalFilePath;
    }

    public void setExternalFilePath(Uri externalFilePath) {
        this.externalFilePath = externalFilePath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isPgressShowing() {
        return pgressShowing;
    }

    public void setPgressShowing(boolean pgressShowing) {
        this.pgressShowing = pgressShowing;
    }

}
