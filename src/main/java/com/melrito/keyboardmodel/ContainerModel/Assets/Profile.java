/*
 * Gson model of a container image's pixel size and file extension.
 */
package com.melrito.keyboardmodel.ContainerModel.Assets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile {

    /**
     * Boxed Integer, so a missing width or height reads as null, and unboxing that null throws.
     */
    @SerializedName("width")
    @Expose
    private Integer width;
    @SerializedName("height")
    @Expose
    private Integer height;
    @SerializedName("ext")
    @Expose
    private String ext;

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public String getExt() {
        return ext;
    }

}
