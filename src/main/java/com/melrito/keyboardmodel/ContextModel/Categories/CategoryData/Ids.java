/*
 * Binds thirteen fixed JSON keys to one String field apiece, giving Maps the object form of its
 * "_id" entry. The field names only number the keys in declaration order, while the accessors are
 * named after the keys themselves. Gson ignores any incoming key not among these thirteen, and any
 * of the thirteen that is absent leaves its field null.
 */
package com.melrito.keyboardmodel.ContextModel.Categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ids {

    /**
     * Gson matches on the annotation value, not the field name. Renaming a field is harmless, but
     * editing a key string breaks the mapping for that entry. The same key strings appear in
     * OrderIndex, so the two classes must be kept in step.
     */
    @SerializedName("5851615fb7dd9159591d46b7")
    @Expose
    private String firstId;
    @SerializedName("5851616078fd1d0c4431d0db")
    @Expose
    private String secondId;
    @SerializedName("58516161063bfb9770170495")
    @Expose
    private String thirdId;
    @SerializedName("58516162063bfb9770170496")
    @Expose
    private String fourthId;
    @SerializedName("5851616322e8ae0655c4483b")
    @Expose
    private String fifthId;
    @SerializedName("5851616478fd1d0c4431d0dc")
    @Expose
    private String sixthId;
    @SerializedName("58516165d499c1a81a3aa1f2")
    @Expose
    private String seventhId;
    @SerializedName("58516165e9cd4dff0f8ced5b")
    @Expose
    private String eighthId;
    @SerializedName("58515fe82828cb6b106921a7")
    @Expose
    private String ninthId;
    @SerializedName("58515fe92828cb6b106921a8")
    @Expose
    private String tenthId;
    @SerializedName("58515fea8035a5da22833226")
    @Expose
    private String eleventhId;
    @SerializedName("5851606f8035a5da2283322a")
    @Expose
    private String twelfthId;
    /**
     * This thirteenth key has no counterpart in OrderIndex, so its value appears only in this id
     * map and never in the order map.
     */
    @SerializedName("5851606f4735961a4e244cf0")
    @Expose
    private String thirteenthId;


    /**
     * Getters and setters carry the key string in their names rather than the field name, so
     * callers look up an entry by its key. For example, get5851615fb7dd9159591d46b7() returns
     * firstId.
     */
    public String get5851615fb7dd9159591d46b7() {
        return firstId;
    }

    public void set5851615fb7dd9159591d46b7(String firstId) {
        this.firstId = firstId;
    }

    public String get5851616078fd1d0c4431d0db() {
        return secondId;
    }

    public void set5851616078fd1d0c4431d0db(String secondId) {
        this.secondId = secondId;
    }

    public String get58516161063bfb9770170495() {
        return thirdId;
    }

    public void set58516161063bfb9770170495(String thirdId) {
        this.thirdId = thirdId;
    }

    public String get58516162063bfb9770170496() {
        return fourthId;
    }

    public void set58516162063bfb9770170496(String fourthId) {
        this.fourthId = fourthId;
    }

    public String get5851616322e8ae0655c4483b() {
        return fifthId;
    }

    public void set5851616322e8ae0655c4483b(String fifthId) {
        this.fifthId = fifthId;
    }

    public String get5851616478fd1d0c4431d0dc() {
        return sixthId;
    }

    public void set5851616478fd1d0c4431d0dc(String sixthId) {
        this.sixthId = sixthId;
    }

    public String get58516165d499c1a81a3aa1f2() {
        return seventhId;
    }

    public void set58516165d499c1a81a3aa1f2(String seventhId) {
        this.seventhId = seventhId;
    }

    public String get58516165e9cd4dff0f8ced5b() {
        return eighthId;
    }

    public void set58516165e9cd4dff0f8ced5b(String eighthId) {
        this.eighthId = eighthId;
    }

    public String get58515fe82828cb6b106921a7() {
        return ninthId;
    }

    public void set58515fe82828cb6b106921a7(String ninthId) {
        this.ninthId = ninthId;
    }

    public String get58515fe92828cb6b106921a8() {
        return tenthId;
    }

    public void set58515fe92828cb6b106921a8(String tenthId) {
        this.tenthId = tenthId;
    }

    public String get58515fea8035a5da22833226() {
        return eleventhId;
    }

    public void set58515fea8035a5da22833226(String eleventhId) {
        this.eleventhId = eleventhId;
    }

    public String get5851606f8035a5da2283322a() {
        return twelfthId;
    }

    public void set5851606f8035a5da2283322a(String twelfthId) {
        this.twelfthId = twelfthId;
    }

    public String get5851606f4735961a4e244cf0() {
        return thirteenthId;
    }

    public void set5851606f4735961a4e244cf0(String thirteenthId) {
        this.thirteenthId = thirteenthId;
    }
}
