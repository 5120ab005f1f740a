/*
 * Top-level response that Gson fills with an AppUsers wrapper from "app_users" and a
 * ResponseContentKeys object from "contentkeys".
 */
package com.melrito.keyboardmodel.AppUserModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppUserResponse {

    @SerializedName("app_users")
    @Expose
    private AppUsers appUsers;

    @SerializedName("contentkeys")
    private ResponseContentKeys contentKeys;

    /**
     *
     * @return
     * The contentKeys
     */
    public ResponseContentKeys getContentkeys() {
        return contentKeys;
    }

    /**
     *
     * @param contentKeys
     * The contentkeys
     */
    public void setContentkeys(ResponseContentKeys contentKeys) {
        this.contentKeys = contentKeys;
    }

    /**
     *
     * @return
     * The appUsers
     */
    public AppUsers getAppUsers() {
        return appUsers;
    }

    /**
     *
     * @param appUsers
     * The app_users
     */
    public void setApp_users(AppUsers appUsers) {
        this.appUsers = appUsers;
    }

}
