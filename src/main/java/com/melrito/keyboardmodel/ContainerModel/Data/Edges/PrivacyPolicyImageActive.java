/*
 * Binds the single fixed key under privacyPolicyImageActive to a String field named for its role,
 * with accessors named after the key; an absent key leaves null.
 */
package com.melrito.keyboardmodel.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrivacyPolicyImageActive {

    @SerializedName("58c6f1f4a52a3288530a6329")
    @Expose
    private String privacyPolicyImageActiveId;

    public String get58c6f1f4a52a3288530a6329() {
        return privacyPolicyImageActiveId;
    }

    public void set58c6f1f4a52a3288530a6329(String privacyPolicyImageActiveId) {
        this.privacyPolicyImageActiveId = privacyPolicyImageActiveId;
    }

}
