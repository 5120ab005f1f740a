/*
 * Gson target with one wrapper per named key. globe, backspace, keyboardIcon and compilerOpen each
 * come with an Active variant, while keyboardBackground, compilerClose and compilerField have
 * none. No accessors are declared, so the fields are only ever set by Gson.
 */
package com.melrito.keyboardmodel.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Bound to the maps object of the extension assets: each field wraps a literal-keyed object of the
 * same name, and "_id" maps every extension asset id.
 */
public class Maps {

    @SerializedName("_id")
    @Expose
    private Id idMap;
    @SerializedName("globe")
    @Expose
    private Globe globe;
    @SerializedName("globeActive")
    @Expose
    private GlobeActive globeActive;
    @SerializedName("backspace")
    @Expose
    private Backspace backspace;
    @SerializedName("backspaceActive")
    @Expose
    private BackspaceActive backspaceActive;
    @SerializedName("keyboardIcon")
    @Expose
    private KeyboardIcon keyboardIcon;
    @SerializedName("keyboardIconActive")
    @Expose
    private KeyboardIconActive keyboardIconActive;
    @SerializedName("keyboardBackground")
    @Expose
    private KeyboardBackground keyboardBackground;
    @SerializedName("compilerOpen")
    @Expose
    private CompilerOpen compilerOpen;
    @SerializedName("compilerOpenActive")
    @Expose
    private CompilerOpenActive compilerOpenActive;
    @SerializedName("compilerClose")
    @Expose
    private CompilerClose compilerClose;
    @SerializedName("compilerField")
    @Expose
    private CompilerField compilerField;

}
