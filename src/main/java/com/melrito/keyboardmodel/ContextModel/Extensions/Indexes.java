/*
 * Gson binding for an object of named string lists, with keys such as share, globe, backspace,
 * play and copy, several of which have an Active partner. Each list stays null when its key is
 * absent, so callers must null-check before calling size() or get(); an empty JSON array yields an
 * empty list instead. Getters return the stored list itself, so changes made through it alter this
 * object. Both Assets and EdgesAssets hold one Indexes next to a Maps. Several keys share names
 * with single-field classes of this package, such as globe with Globe, but nothing in this class
 * links them.
 */
package com.melrito.keyboardmodel.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Indexes {

    /**
     * The JSON key _id maps to the field id, so Java code uses getId and setId while the JSON
     * keeps the underscore.
     */
    @SerializedName("_id")
    @Expose
    private List<String> id = null;
    /**
     * The explicit null matches the default, so an absent key and this initializer leave the same
     * state; the other lists follow this pattern.
     */
    @SerializedName("share")
    @Expose
    private List<String> share = null;
    @SerializedName("shareActive")
    @Expose
    private List<String> shareActive = null;
    @SerializedName("globe")
    @Expose
    private List<String> globe = null;
    @SerializedName("backspace")
    @Expose
    private List<String> backspace = null;
    @SerializedName("backspaceActive")
    @Expose
    private List<String> backspaceActive = null;
    @SerializedName("keyboardIcon")
    @Expose
    private List<String> keyboardIcon = null;
    @SerializedName("keyboardIconActive")
    @Expose
    private List<String> keyboardIconActive = null;
    @SerializedName("keyboardBackground")
    @Expose
    private List<String> keyboardBackground = null;
    @SerializedName("compilerOpen")
    @Expose
    private List<String> compilerOpen = null;
    @SerializedName("compilerOpenActive")
    @Expose
    private List<String> compilerOpenActive = null;
    /**
     * compilerClose and compilerField have no Active partner, unlike compilerOpen.
     */
    @SerializedName("compilerClose")
    @Expose
    private List<String> compilerClose = null;
    @SerializedName("compilerField")
    @Expose
    private List<String> compilerField = null;
    @SerializedName("play")
    @Expose
    private List<String> play = null;
    /**
     * pause has no pauseActive list, while play has playActive.
     */
    @SerializedName("pause")
    @Expose
    private List<String> pause = null;
    @SerializedName("globeActive")
    @Expose
    private List<String> globeActive = null;
    @SerializedName("playActive")
    @Expose
    private List<String> playActive = null;
    /**
     * copy and copyActive are declared last but their accessors come first; order has no effect on
     * Gson's key matching.
     */
    @SerializedName("copy")
    @Expose
    private List<String> copy = null;
    @SerializedName("copyActive")
    @Expose
    private List<String> copyActive = null;

    public List<String> getCopy() {
        return copy;
    }

    /**
     * Setters keep the given reference, so later changes to the caller's list show up here too.
     */
    public void setCopy(List<String> copy) {
        this.copy = copy;
    }

    public List<String> getCopyActive() {
        return copyActive;
    }

    public void setCopyActive(List<String> copyActive) {
        this.copyActive = copyActive;
    }

    /**
     * Accessor for the _id key.
     */
    public List<String> getId() {
        return id;
    }

    public void setId(List<String> id) {
        this.id = id;
    }

    public List<String> getShare() {
        return share;
    }

    public void setShare(List<String> share) {
        this.share = share;
    }

    public List<String> getShareActive() {
        return shareActive;
    }

    public void setShareActive(List<String> shareActive) {
        this.shareActive = shareActive;
    }

    public List<String> getGlobe() {
        return globe;
    }

    public void setGlobe(List<String> globe) {
        this.globe = globe;
    }

    public List<String> getBackspace() {
        return backspace;
    }

    public void setBackspace(List<String> backspace) {
        this.backspace = backspace;
    }

    public List<String> getBackspaceActive() {
        return backspaceActive;
    }

    public void setBackspaceActive(List<String> backspaceActive) {
        this.backspaceActive = backspaceActive;
    }

    public List<String> getKeyboardIcon() {
        return keyboardIcon;
    }

    public void setKeyboardIcon(List<String> keyboardIcon) {
        this.keyboardIcon = keyboardIcon;
    }

    public List<String> getKeyboardIconActive() {
        return keyboardIconActive;
    }

    public void setKeyboardIconActive(List<String> keyboardIconActive) {
        this.keyboardIconActive = keyboardIconActive;
    }

    /**
     * keyboardBackground has no Active partner among these lists.
     */
    public List<String> getKeyboardBackground() {
        return keyboardBackground;
    }

    public void setKeyboardBackground(List<String> keyboardBackground) {
        this.keyboardBackground = keyboardBackground;
    }

    public List<String> getCompilerOpen() {
        return compilerOpen;
    }

    public void setCompilerOpen(List<String> compilerOpen) {
        this.compilerOpen = compilerOpen;
    }

    public List<String> getCompilerOpenActive() {
        return compilerOpenActive;
    }

    public void setCompilerOpenActive(List<String> compilerOpenActive) {
        this.compilerOpenActive = compilerOpenActive;
    }

    public List<String> getCompilerClose() {
        return compilerClose;
    }

    public void setCompilerClose(List<String> compilerClose) {
        this.compilerClose = compilerClose;
    }

    public List<String> getCompilerField() {
        return compilerField;
    }

    public void setCompilerField(List<String> compilerField) {
        this.compilerField = compilerField;
    }

    public List<String> getPlay() {
        return play;
    }

    public void setPlay(List<String> play) {
        this.play = play;
    }

    public List<String> getPause() {
        return pause;
    }

    public void setPause(List<String> pause) {
        this.pause = pause;
    }

    public List<String> getGlobeActive() {
        return globeActive;
    }

    public void setGlobeActive(List<String> globeActive) {
        this.globeActive = globeActive;
    }

    public List<String> getPlayActive() {
        return playActive;
    }

    public void setPlayActive(List<String> playActive) {
        this.playActive = playActive;
    }

}
