/*
 * Holds a country's numeric id and name, parsed from JSON by convertFromJson and not changed
 * afterwards.
 */
package com.belvorio.ballplus.models;

import org.json.JSONObject;

/**
 * A country of tournaments.
 */
public class Country {
    private int id;
    private String name;

    public static final String TAG_ID = "id";
    public static final String TAG_NAME = "name";

    public Country(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Both keys are needed; a missing id, a non-numeric id or a missing name makes the getter
     * throw.
     */
    public static Country convertFromJson(JSONObject jsonObject) throws Exception {
        return new Country(jsonObject.getInt(TAG_ID),
                jsonObject.getString(TAG_NAME));
    }
}
