/*
 * Top-level Gson model returned for a container, pairing the container app with its app contexts.
 */
package com.melrito.keyboardmodel.ContainerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.keyboardmodel.ContextModel.AppDataResponse;

import java.util.Map;

/**
 * Gson model of the container context: the container app and the app contexts it ships, keyed by
 * app id.
 */
public class ContainerResponse {

    @SerializedName("containerapp")
    @Expose
    private ContainerApp containerapp;
    /**
     * Each value has the same shape as a standalone app context response, so it can be passed
     * wherever an AppDataResponse is expected.
     */
    @SerializedName("appContexts")
    @Expose
    private Map<String, AppDataResponse> appContexts;

    public ContainerApp getContainerapp() {
        return containerapp;
    }

    public Map<String, AppDataResponse> getAppContexts() {
        return appContexts;
    }

}
