/*
 * Binds the one fixed key of the privacyPolicyImage object to a String field; the getter and
 * setter reuse the key as their name, and a missing key leaves null.
 */
package com.melrito.keyboardmodel.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrivacyPolicyImage {

    @SerializedName("58c6f1faa52a3288530a6341")
    @Expose
    private String privacyPolicyImageId;

    public String get58c6f1faa52a3288530a6341() {
        return privacyPolicyImageId;
    }

    public void set58c6f1faa52a3288530a6341(String privacyPolicyImageId) {
        this.privacyPolicyImageId = privacyPolicyImageId;
    }

}
