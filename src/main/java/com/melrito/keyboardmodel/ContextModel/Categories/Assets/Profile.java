/*
 * Gson model of an asset's media profile, with setters so keyboard code can fill or change it
 * after parsing.
 */
package com.melrito.keyboardmodel.ContextModel.Categories.Assets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The asset's media type ("image", "audio", "video", "gif") and its file extension.
 */
public class Profile {

    /**
     * Both fields are null when their keys are absent.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("ext")
    @Expose
    private String ext;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

}
