/*
 * Wraps the "data" array of AppUser records and a ContentKeys list under "contentkeys". The same
 * key is read as a ResponseContentKeys map in AppUserResponse, so the two levels expect different
 * JSON shapes for it.
 */
package com.melrito.keyboardmodel.AppUserModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppUsers {

    @SerializedName("data")
    @Expose
    private List<AppUser> data;

    @SerializedName("contentkeys")
    @Expose
    private ContentKeys contentKeys;

    /**
     *
     * @return
     * The data
     */
    public List<AppUser> getData() {
        return data;
    }

    /**
     *
     * @param data
     * The data
     */
    public void setData(List<AppUser> data) {
        this.data = data;
    }

    /**
     *
     * @return
     * The contentKeys
     */
    public ContentKeys getContentkeys() {
        return contentKeys;
    }

    /**
     *
     * @param contentKeys
     * The contentkeys
     */
    public void setContentkeys(ContentKeys contentKeys) {
        this.contentKeys = contentKeys;
    }

}
