/*
 * Holds a tournament's id, country id, name and image, and moves them between JSON, this object
 * and an Android Bundle, using the TAG_ constants as keys in both forms. Reads from a Bundle fall
 * back to defaults, while reads from JSON throw on a missing key.
 */
package com.belvorio.ballplus.models;

import android.os.Bundle;

import org.json.JSONObject;

public class Tournament {
    private int id;
    private int countryId;
    private String name;
    private String image;

    public static final String TAG_ID = "id";
    public static final String TAG_COUNTRY_ID = "country_id";
    public static final String TAG_NAME = "name";
    public static final String TAG_IMAGE = "image";

    public Tournament(int id, int countryId, String name, String image) {
        this.id = id;
        this.countryId = countryId;
        this.name = name;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Pairs with convertFromBundle. For example, id 5 and countryId 2 go in under "id" and
     * "country_id" and come back unchanged, along with the two strings.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(TAG_ID, getId());
        bundle.putInt(TAG_COUNTRY_ID, getCountryId());
        bundle.putString(TAG_NAME, getName());
        bundle.putString(TAG_IMAGE, getImage());
        return bundle;
    }

    public static Tournament convertFromBundle(Bundle bundle) {
        return new Tournament(bundle.getInt(TAG_ID),
                bundle.getInt(TAG_COUNTRY_ID),
                bundle.getString(TAG_NAME),
                bundle.getString(TAG_IMAGE));
    }

    /**
     * All four keys are required. getInt also accepts a number sent as a string, such as "5", but
     * throws on text that isn't numeric.
     */
    public static Tournament convertFromJson(JSONObject jsonObject) throws Exception {
        return new Tournament(jsonObject.getInt(TAG_ID),
                jsonObject.getInt(TAG_COUNTRY_ID),
                jsonObject.getString(TAG_NAME),
                jsonObject.getString(TAG_IMAGE));
    }
}
