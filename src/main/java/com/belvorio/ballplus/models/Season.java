/*
 * Holds a season's id and name, read from JSON by convertFromJson and not changed afterwards.
 */
package com.belvorio.ballplus.models;

import org.json.JSONObject;

/**
 * A season of a tournament.
 */
public class Season {
    private int id;
    private String name;

    public static final String TAG_ID = "id";
    public static final String TAG_NAME = "name";

    public Season(int id, String name) {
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
     * Both keys are required; a missing one or a non-numeric id makes the JSON getter throw.
     */
    public static Season convertFromJson(JSONObject jsonObject) throws Exception {
        return new Season(jsonObject.getInt(TAG_ID),
                jsonObject.getString(TAG_NAME));
    }
}
