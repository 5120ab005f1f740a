/*
 * Gson body for the properties part of a keyboard event, filled through setters only.
 */
package com.melrito.keyboardmodel.Events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Properties sent with a keyboard event: the app typed into, and the image count of a compiler
 * share.
 */
public class EventProperties {

    @SerializedName("inApp")
    @Expose
    private String inApp;
    @SerializedName("compilerImageCount")
    @Expose
    private Integer compilerImageCount;

    public void setInApp(String inApp) {
        this.inApp = inApp;
    }

    /**
     * Takes a primitive and boxes it. Until this is called the count stays null, and by Gson's
     * default it is left out of the JSON.
     */
    public void setCompilerImageCount(int compilerImageCount) {
        this.compilerImageCount = compilerImageCount;
    }

}
