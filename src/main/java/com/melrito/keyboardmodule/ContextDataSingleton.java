/*
 * Process-wide store for the latest app context and app user, plus a DictionaryManager derived
 * from the context. The single instance is created when the class loads, so getInstance never
 * returns null. Its fields stay null until data arrives.
 */
package com.melrito.keyboardmodule;

import com.melrito.keyboardmodel.AppUserModel.AppUserResponse;
import com.melrito.keyboardmodel.ContextModel.AppDataResponse;
import com.melrito.keyboardmodel.DictionaryManager;

/**
 * Holds the app context and app user data last received, shared by the keyboard views and
 * helpers of this process.
 */
public class ContextDataSingleton {

    private static ContextDataSingleton instance = new ContextDataSingleton();

    private AppDataResponse kbContextData;
    private AppUserResponse mAppUserData;
    private DictionaryManager dictionaryManager;

    public static ContextDataSingleton getInstance() {
        return instance;
    }

    private ContextDataSingleton() {
    }

    /**
     * The asset and category dictionaries are rebuilt from every new context data.
     */
    public void setKbContextData(AppDataResponse kbContextData) {
        this.kbContextData = kbContextData;
        // Setting null clears the dictionary as well, so getDictionaryManager always matches
        // getKbContextData and no dictionary outlives its data.
        dictionaryManager = kbContextData != null ? new DictionaryManager(kbContextData) : null;
    }

    public AppDataResponse getKbContextData() {
        return kbContextData;
    }

    public void setAppUserData(AppUserResponse appUserData) {
        this.mAppUserData = appUserData;
    }

    public AppUserResponse getmAppUserData() {
        return mAppUserData;
    }

    public DictionaryManager getDictionaryManager() {
        return dictionaryManager;
    }
}
