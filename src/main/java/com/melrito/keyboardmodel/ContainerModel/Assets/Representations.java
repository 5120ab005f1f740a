/*
 * Gson model listing the aspect ratios in which a container image is also served.
 */
package com.melrito.keyboardmodel.ContainerModel.Assets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Representations {

    /**
     * Each entry is "WxH", for example "9x16".
     */
    @SerializedName("aspectRatio")
    @Expose
    private List<String> aspectRatio = null;

    /**
     * Returns the null default when the key is absent.
     */
    public List<String> getAspectRatio() {
        return aspectRatio;
    }

}
