/*
 * Binds three fixed JSON keys inside the containerImages object to Integer fields, so Gson reads
 * their values as numbers, while Id binds the same three keys to String fields.
 */
package com.melrito.keyboardmodel.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContainerImages {

    /**
     * Each key literal must match the JSON exactly. Renaming the field is harmless, but editing
     * this string stops Gson from filling it and leaves null.
     */
    @SerializedName("58c6f1cea52a3288530a62a6")
    @Expose
    private Integer containerImageFirstId;
    @SerializedName("58c6f1dea52a3288530a62e6")
    @Expose
    private Integer containerImageSecondId;
    @SerializedName("58c6f1e6a52a3288530a62fd")
    @Expose
    private Integer containerImageThirdId;

    /**
     * Accessor names repeat the JSON key rather than the field name, so they change only if the
     * key changes.
     */
    public Integer get58c6f1cea52a3288530a62a6() {
        return containerImageFirstId;
    }

    public void set58c6f1cea52a3288530a62a6(Integer containerImageFirstId) {
        this.containerImageFirstId = containerImageFirstId;
    }

    public Integer get58c6f1dea52a3288530a62e6() {
        return containerImageSecondId;
    }

    public void set58c6f1dea52a3288530a62e6(Integer containerImageSecondId) {
        this.containerImageSecondId = containerImageSecondId;
    }

    public Integer get58c6f1e6a52a3288530a62fd() {
        return containerImageThirdId;
    }

    public void set58c6f1e6a52a3288530a62fd(Integer containerImageThirdId) {
        this.containerImageThirdId = containerImageThirdId;
    }

}
