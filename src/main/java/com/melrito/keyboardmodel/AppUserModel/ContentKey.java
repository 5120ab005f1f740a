/*
 * Pairs one content type string with the list of content ids under it. When "contentIds" is
 * absent, Gson leaves the list null, so callers should check it before iterating.
 */
package com.melrito.keyboardmodel.AppUserModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentKey {

    @SerializedName("contentType")
    @Expose
    private String contentType;

    @SerializedName("contentIds")
    @Expose
    private List<String> contentIds;

    /**
     *
     * @return
     * The contentType
     */
    public String getContentType() {
        return contentType;
    }

    /**
     *
     * @param contentType
     * The contentType
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     *
     * @return
     * The contentIds
     */
    public List<String> getContentIds() {
        return contentIds;
    }

    /**
     *
     * @param contentIds
     * The contentIds
     */
    public void setContentIds(List<String> contentIds) {
        this.contentIds = contentIds;
    }

}
