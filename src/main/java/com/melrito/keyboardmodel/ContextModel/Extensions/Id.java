/*
 * Gson binding for an object whose members are all strings under fixed alphanumeric keys. Each key
 * gets a private field prefixed with an underscore, because a Java identifier cannot start with a
 * digit, plus a getter and setter named get or set followed by the key. Sixteen keys are bound;
 * any other key in the JSON is ignored, and any missing one leaves its field null. Eleven of these
 * keys are also bound one at a time by the single-field classes of this package, such as Globe,
 * Backspace and CompilerOpen.
 */
package com.melrito.keyboardmodel.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Id {

    /**
     * This key and the next have no single-field counterpart in this package.
     */
    @SerializedName("58c845dd96bfc3b32a71fc52")
    @Expose
    private String _58c845dd96bfc3b32a71fc52;
    @SerializedName("58c845e696bfc3b32a71fc70")
    @Expose
    private String _58c845e696bfc3b32a71fc70;
    /**
     * Same key as the only field of Globe.
     */
    @SerializedName("58c845ee96bfc3b32a71fc94")
    @Expose
    private String _58c845ee96bfc3b32a71fc94;
    /**
     * Same key as Backspace's field.
     */
    @SerializedName("58c8460696bfc3b32a71fcdf")
    @Expose
    private String _58c8460696bfc3b32a71fcdf;
    /**
     * Same key as BackspaceActive's field.
     */
    @SerializedName("58c8460f96bfc3b32a71fd06")
    @Expose
    private String _58c8460f96bfc3b32a71fd06;
    /**
     * Same key as KeyboardIcon's field.
     */
    @SerializedName("58c84623a624690b7b082ddd")
    @Expose
    private String _58c84623a624690b7b082ddd;
    /**
     * Same key as KeyboardIconActive's field.
     */
    @SerializedName("58c8462ea624690b7b082e03")
    @Expose
    private String _58c8462ea624690b7b082e03;
    /**
     * Same key as KeyboardBackground's field.
     */
    @SerializedName("58c84644a624690b7b082e5f")
    @Expose
    private String _58c84644a624690b7b082e5f;
    /**
     * Same key as CompilerOpen's field.
     */
    @SerializedName("58c8466140a478025abe3738")
    @Expose
    private String _58c8466140a478025abe3738;
    /**
     * Same key as CompilerOpenActive's field.
     */
    @SerializedName("58c8466840a478025abe3753")
    @Expose
    private String _58c8466840a478025abe3753;
    /**
     * Same key as CompilerClose's field.
     */
    @SerializedName("58c8467040a478025abe3779")
    @Expose
    private String _58c8467040a478025abe3779;
    /**
     * Same key as CompilerField's field.
     */
    @SerializedName("58c8467740a478025abe3799")
    @Expose
    private String _58c8467740a478025abe3799;
    /**
     * This key and the next have no single-field counterpart here.
     */
    @SerializedName("58c8468840a478025abe37ce")
    @Expose
    private String _58c8468840a478025abe37ce;
    @SerializedName("58c8469140a478025abe37ef")
    @Expose
    private String _58c8469140a478025abe37ef;
    /**
     * Same key as GlobeActive's field.
     */
    @SerializedName("58c846f5b0d3e03c7b88c730")
    @Expose
    private String _58c846f5b0d3e03c7b88c730;
    /**
     * No single-field class in this package binds this key.
     */
    @SerializedName("58c8471ab0d3e03c7b88c7a6")
    @Expose
    private String _58c8471ab0d3e03c7b88c7a6;

    /**
     * Accessor names drop the underscore, because get followed by digits is a valid identifier
     * while the bare key is not.
     */
    public String get58c845dd96bfc3b32a71fc52() {
        return _58c845dd96bfc3b32a71fc52;
    }

    /**
     * Like every setter here, it stores any string, null included, with no check against the key's
     * format.
     */
    public void set58c845dd96bfc3b32a71fc52(String _58c845dd96bfc3b32a71fc52) {
        this._58c845dd96bfc3b32a71fc52 = _58c845dd96bfc3b32a71fc52;
    }

    public String get58c845e696bfc3b32a71fc70() {
        return _58c845e696bfc3b32a71fc70;
    }

    public void set58c845e696bfc3b32a71fc70(String _58c845e696bfc3b32a71fc70) {
        this._58c845e696bfc3b32a71fc70 = _58c845e696bfc3b32a71fc70;
    }

    public String get58c845ee96bfc3b32a71fc94() {
        return _58c845ee96bfc3b32a71fc94;
    }

    public void set58c845ee96bfc3b32a71fc94(String _58c845ee96bfc3b32a71fc94) {
        this._58c845ee96bfc3b32a71fc94 = _58c845ee96bfc3b32a71fc94;
    }

    public String get58c8460696bfc3b32a71fcdf() {
        return _58c8460696bfc3b32a71fcdf;
    }

    public void set58c8460696bfc3b32a71fcdf(String _58c8460696bfc3b32a71fcdf) {
        this._58c8460696bfc3b32a71fcdf = _58c8460696bfc3b32a71fcdf;
    }

    public String get58c8460f96bfc3b32a71fd06() {
        return _58c8460f96bfc3b32a71fd06;
    }

    public void set58c8460f96bfc3b32a71fd06(String _58c8460f96bfc3b32a71fd06) {
        this._58c8460f96bfc3b32a71fd06 = _58c8460f96bfc3b32a71fd06;
    }

    public String get58c84623a624690b7b082ddd() {
        return _58c84623a624690b7b082ddd;
    }

    public void set58c84623a624690b7b082ddd(String _58c84623a624690b7b082ddd) {
        this._58c84623a624690b7b082ddd = _58c84623a624690b7b082ddd;
    }

    public String get58c8462ea624690b7b082e03() {
        return _58c8462ea624690b7b082e03;
    }

    public void set58c8462ea624690b7b082e03(String _58c8462ea624690b7b082e03) {
        this._58c8462ea624690b7b082e03 = _58c8462ea624690b7b082e03;
    }

    public String get58c84644a624690b7b082e5f() {
        return _58c84644a624690b7b082e5f;
    }

    public void set58c84644a624690b7b082e5f(String _58c84644a624690b7b082e5f) {
        this._58c84644a624690b7b082e5f = _58c84644a624690b7b082e5f;
    }

    public String get58c8466140a478025abe3738() {
        return _58c8466140a478025abe3738;
    }

    public void set58c8466140a478025abe3738(String _58c8466140a478025abe3738) {
        this._58c8466140a478025abe3738 = _58c8466140a478025abe3738;
    }

    public String get58c8466840a478025abe3753() {
        return _58c8466840a478025abe3753;
    }

    public void set58c8466840a478025abe3753(String _58c8466840a478025abe3753) {
        this._58c8466840a478025abe3753 = _58c8466840a478025abe3753;
    }

    public String get58c8467040a478025abe3779() {
        return _58c8467040a478025abe3779;
    }

    public void set58c8467040a478025abe3779(String _58c8467040a478025abe3779) {
        this._58c8467040a478025abe3779 = _58c8467040a478025abe3779;
    }

    public String get58c8467740a478025abe3799() {
        return _58c8467740a478025abe3799;
    }

    public void set58c8467740a478025abe3799(String _58c8467740a478025abe3799) {
        this._58c8467740a478025abe3799 = _58c8467740a478025abe3799;
    }

    public String get58c8468840a478025abe37ce() {
        return _58c8468840a478025abe37ce;
    }

    public void set58c8468840a478025abe37ce(String _58c8468840a478025abe37ce) {
        this._58c8468840a478025abe37ce = _58c8468840a478025abe37ce;
    }

    public String get58c8469140a478025abe37ef() {
        return _58c8469140a478025abe37ef;
    }

    public void set58c8469140a478025abe37ef(String _58c8469140a478025abe37ef) {
        this._58c8469140a478025abe37ef = _58c8469140a478025abe37ef;
    }

    public String get58c846f5b0d3e03c7b88c730() {
        return _58c846f5b0d3e03c7b88c730;
    }

    public void set58c846f5b0d3e03c7b88c730(String _58c846f5b0d3e03c7b88c730) {
        this._58c846f5b0d3e03c7b88c730 = _58c846f5b0d3e03c7b88c730;
    }


    /**
     * Last pair; it returns or replaces the stored string exactly like the others.
     */
    public String get58c8471ab0d3e03c7b88c7a6() {
        return _58c8471ab0d3e03c7b88c7a6;
    }

    public void set58c8471ab0d3e03c7b88c7a6(String _58c8471ab0d3e03c7b88c7a6) {
        this._58c8471ab0d3e03c7b88c7a6 = _58c8471ab0d3e03c7b88c7a6;
    }

}
