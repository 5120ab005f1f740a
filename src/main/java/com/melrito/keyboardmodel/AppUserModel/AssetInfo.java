/*
 * Two long values, provisioned and expires, read from JSON numbers. A missing key leaves the
 * primitive at 0 rather than null, so callers cannot tell an absent value from zero.
 */
package com.melrito.keyboardmodel.AppUserModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssetInfo {

    @SerializedName("provisioned")
    @Expose
    private long provisioned;

    @SerializedName("expires")
    @Expose
    private long expires;

    /**
     *
     * @return
     * The provisioned
     */
    public long getProvisioned() {
        return provisioned;
    }

    /**
     *
     * @param provisioned
     * The provisioned
     */
    public void setProvisioned(long provisioned) {
        this.provisioned = provisioned;
    }

    /**
     *
     * @return
     * The expires
     */
    public long getExpires() {
        return expires;
    }

    /**
     *
     * @param expires
     * The expires
     */
    public void setExpires(long expires) {
        this.expires = expires;
    }

}
