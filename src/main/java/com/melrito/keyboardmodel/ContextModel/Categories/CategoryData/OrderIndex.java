/*
 * Holds the object form of the "orderIndex" map inside Maps: twelve fixed JSON keys, each bound to
 * a nullable Integer. Its keys are the first twelve of the thirteen in Ids, so looking up the same
 * key in both classes gives an entry's string value and its order value. Gson drops any key sent
 * in the JSON but not declared here, including the thirteenth key of Ids. A declared key that is
 * missing leaves null.
 */
package com.melrito.keyboardmodel.ContextModel.Categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderIndex {

    /**
     * Integer rather than int, so an absent key reads as null instead of 0. Unboxing one of these
     * into an int without a null check throws NullPointerException.
     */
    @SerializedName("5851615fb7dd9159591d46b7")
    @Expose
    private Integer firstId;
    @SerializedName("5851616078fd1d0c4431d0db")
    @Expose
    private Integer secondId;
    @SerializedName("58516161063bfb9770170495")
    @Expose
    private Integer thirdId;
    @SerializedName("58516162063bfb9770170496")
    @Expose
    private Integer fourthId;
    @SerializedName("5851616322e8ae0655c4483b")
    @Expose
    private Integer fifthId;
    @SerializedName("5851616478fd1d0c4431d0dc")
    @Expose
    private Integer sixthId;
    @SerializedName("58516165d499c1a81a3aa1f2")
    @Expose
    private Integer seventhId;
    @SerializedName("58516165e9cd4dff0f8ced5b")
    @Expose
    private Integer eighthId;
    @SerializedName("58515fe82828cb6b106921a7")
    @Expose
    private Integer ninthId;
    @SerializedName("58515fe92828cb6b106921a8")
    @Expose
    private Integer tenthId;
    @SerializedName("58515fea8035a5da22833226")
    @Expose
    private Integer eleventhId;
    @SerializedName("5851606f8035a5da2283322a")
    @Expose
    private Integer twelfthId;

    /**
     * Each accessor is named after its key and matches the same-named accessor in Ids. For
     * example, get5851615fb7dd9159591d46b7() here pairs with get5851615fb7dd9159591d46b7() there
     * for the same entry.
     */
    public Integer get5851615fb7dd9159591d46b7() {
        return firstId;
    }

    public void set5851615fb7dd9159591d46b7(Integer firstId) {
        this.firstId = firstId;
    }

    public Integer get5851616078fd1d0c4431d0db() {
        return secondId;
    }

    public void set5851616078fd1d0c4431d0db(Integer secondId) {
        this.secondId = secondId;
    }

    public Integer get58516161063bfb9770170495() {
        return thirdId;
    }

    public void set58516161063bfb9770170495(Integer thirdId) {
        this.thirdId = thirdId;
    }

    public Integer get58516162063bfb9770170496() {
        return fourthId;
    }

    public void set58516162063bfb9770170496(Integer fourthId) {
        this.fourthId = fourthId;
    }

    public Integer get5851616322e8ae0655c4483b() {
        return fifthId;
    }

    public void set5851616322e8ae0655c4483b(Integer fifthId) {
        this.fifthId = fifthId;
    }

    public Integer get5851616478fd1d0c4431d0dc() {
        return sixthId;
    }

    public void set5851616478fd1d0c4431d0dc(Integer sixthId) {
        this.sixthId = sixthId;
    }

    public Integer get58516165d499c1a81a3aa1f2() {
        return seventhId;
    }

    public void set58516165d499c1a81a3aa1f2(Integer seventhId) {
        this.seventhId = seventhId;
    }

    public Integer get58516165e9cd4dff0f8ced5b() {
        return eighthId;
    }

    public void set58516165e9cd4dff0f8ced5b(Integer eighthId) {
        this.eighthId = eighthId;
    }

    public Integer get58515fe82828cb6b106921a7() {
        return ninthId;
    }

    public void set58515fe82828cb6b106921a7(Integer ninthId) {
        this.ninthId = ninthId;
    }

    public Integer get58515fe92828cb6b106921a8() {
        return tenthId;
    }

    public void set58515fe92828cb6b106921a8(Integer tenthId) {
        this.tenthId = tenthId;
    }

    public Integer get58515fea8035a5da22833226() {
        return eleventhId;
    }

    public void set58515fea8035a5da22833226(Integer eleventhId) {
        this.eleventhId = eleventhId;
    }

    public Integer get5851606f8035a5da2283322a() {
        return twelfthId;
    }

    public void set5851606f8035a5da2283322a(Integer twelfthId) {
        this.twelfthId = twelfthId;
    }

}
