package com.belvorio.ballplus.models;

import org.json.JSONObject;

/**
 * A league table of a season; its fields sit beside RankDetail's detail array.
 */
public class Table {
    private int id;
    private String name;

    public static final String TAG_ID = "id";
    public static final String TAG_NAME = "name";

    public Table(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static Table convertFromJson(JSONObject jsonObject) throws Exception {
        return new Table(jsonObject.getInt(TAG_ID),
                jsonObject.getString(TAG_NAME));
    }
}
