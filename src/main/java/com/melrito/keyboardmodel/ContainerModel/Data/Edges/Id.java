/*
 * Collects, under the _id object, the same fixed keys that the single-key classes bind one at a
 * time: the two enable image keys, the two select image keys, the three container image keys and
 * the two privacy policy image keys. All nine values are held as Strings, while ContainerImages
 * binds the three container keys to Integer. Gson fills each field by its key, and any key absent
 * from the JSON leaves that field null.
 */
package com.melrito.keyboardmodel.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Id {

    /**
     * Each key string must stay identical to the one in its single-key class and in the JSON; the
     * field name only records which class shares the key.
     */
    @SerializedName("58c6f1a279e0bdc24ce9cf94")
    @Expose
    private String enableImageActiveId;

    @SerializedName("58c6f1a879e0bdc24ce9cfab")
    @Expose
    private String enableImageId;

    @SerializedName("58c6f1ae79e0bdc24ce9cfc4")
    @Expose
    private String selectImageActiveId;

    @SerializedName("58c6f1b479e0bdc24ce9cfdd")
    @Expose
    private String selectImageId;

    /**
     * Typed String here but Integer in ContainerImages, so changing either type changes how that
     * JSON value is accepted in that class only.
     */
    @SerializedName("58c6f1cea52a3288530a62a6")
    @Expose
    private String containerImageFirstId;

    @SerializedName("58c6f1dea52a3288530a62e6")
    @Expose
    private String containerImageSecondId;

    @SerializedName("58c6f1e6a52a3288530a62fd")
    @Expose
    private String containerImageThirdId;

    @SerializedName("58c6f1f4a52a3288530a6329")
    @Expose
    private String privacyPolicyImageActiveId;

    @SerializedName("58c6f1faa52a3288530a6341")
    @Expose
    private String privacyPolicyImageId;

    /**
     * Getters and setters are named after the key, not the field, using the same names as in the
     * single-key classes.
     */
    public String get58c6f1a279e0bdc24ce9cf94() {
        return enableImageActiveId;
    }

    public void set58c6f1a279e0bdc24ce9cf94(String enableImageActiveId) {
        this.enableImageActiveId = enableImageActiveId;
    }

    public String get58c6f1a879e0bdc24ce9cfab() {
        return enableImageId;
    }

    public void set58c6f1a879e0bdc24ce9cfab(String enableImageId) {
        this.enableImageId = enableImageId;
    }

    public String get58c6f1ae79e0bdc24ce9cfc4() {
        return selectImageActiveId;
    }

    public void set58c6f1ae79e0bdc24ce9cfc4(String selectImageActiveId) {
        this.selectImageActiveId = selectImageActiveId;
    }

    public String get58c6f1b479e0bdc24ce9cfdd() {
        return selectImageId;
    }

    public void set58c6f1b479e0bdc24ce9cfdd(String selectImageId) {
        this.selectImageId = selectImageId;
    }

    public String get58c6f1cea52a3288530a62a6() {
        return containerImageFirstId;
    }

    public void set58c6f1cea52a3288530a62a6(String containerImageFirstId) {
        this.containerImageFirstId = containerImageFirstId;
    }

    public String get58c6f1dea52a3288530a62e6() {
        return containerImageSecondId;
    }

    public void set58c6f1dea52a3288530a62e6(String containerImageSecondId) {
        this.containerImageSecondId = containerImageSecondId;
    }

    public String get58c6f1e6a52a3288530a62fd() {
        return containerImageThirdId;
    }

    public void set58c6f1e6a52a3288530a62fd(String containerImageThirdId) {
        this.containerImageThirdId = containerImageThirdId;
    }

    public String get58c6f1f4a52a3288530a6329() {
        return privacyPolicyImageActiveId;
    }

    public void set58c6f1f4a52a3288530a6329(String privacyPolicyImageActiveId) {
        this.privacyPolicyImageActiveId = privacyPolicyImageActiveId;
    }

    public String get58c6f1faa52a3288530a6341() {
        return privacyPolicyImageId;
    }

    public void set58c6f1faa52a3288530a6341(String privacyPolicyImageId) {
        this.privacyPolicyImageId = privacyPolicyImageId;
    }

}
