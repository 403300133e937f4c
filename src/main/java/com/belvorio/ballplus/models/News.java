/*
 * Holds one news item's id, text, image, epoch date and counts. convertFromJson builds it from the
 * server reply, and toBundle with convertFromBundle carry it between screens.
 */
package com.belvorio.ballplus.models;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * A news item. The TAG_ constants serve as both JSON field names and Bundle keys; date is in epoch milliseconds.
 */
public class News {
    private int id;
    private String title;
    private String desc;
    private String image;
    /**
     * Read with getLong because epoch milliseconds exceed the int range; Utils.formatDate turns
     * the value into dd/MM/yyyy.
     */
    private long date;
    private int view;
    private int numberComment;

    public static final String TAG_ID = "id";
    public static final String TAG_TITLE = "title";
    public static final String TAG_DESC = "desc";
    public static final String TAG_IMAGE = "image";
    public static final String TAG_DATE = "date";
    public static final String TAG_VIEW = "view";
    public static final String TAG_NUMBER_COMMENT = "number_comment";

    public News(int id, String title, String desc, String image, long date, int view, int numberComment) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.image = image;
        this.date = date;
        this.view = view;
        this.numberComment = numberComment;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public long getDate() {
        return date;
    }

    public int getView() {
        return view;
    }

    public int getNumberComment() {
        return numberComment;
    }

    /**
     * Each field goes under its TAG_ key with its own type: long for the date, int for the id and
     * counts. convertFromBundle has to read with the same keys and types to get the item back
     * unchanged.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(TAG_ID, getId());
        bundle.putString(TAG_TITLE, getTitle());
        bundle.putString(TAG_DESC, getDesc());
        bundle.putString(TAG_IMAGE, getImage());
        bundle.putLong(TAG_DATE, getDate());
        bundle.putInt(TAG_VIEW, getView());
        bundle.putInt(TAG_NUMBER_COMMENT, getNumberComment());
        return bundle;
    }

    /** No bundle gives null, which the news screens take as nothing to show. */
    public static News convertFromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // A bundle that lacks a key still yields a News: a missing int or date comes back as 0,
        // and a missing string as null.
        return new News(bundle.getInt(TAG_ID),
                bundle.getString(TAG_TITLE),
                bundle.getString(TAG_DESC),
                bundle.getString(TAG_IMAGE),
                bundle.getLong(TAG_DATE),
                bundle.getInt(TAG_VIEW),
                bundle.getInt(TAG_NUMBER_COMMENT));
    }

    /**
     * All seven keys are required. A missing one, or a count that is not a number, makes the
     * getter throw, so one bad field fails the whole item.
     */
    public static News convertFromJson(JSONObject jsonObject) throws Exception {
        return new News(jsonObject.getInt(TAG_ID),
                jsonObject.getString(TAG_TITLE),
                jsonObject.getString(TAG_DESC),
                jsonObject.getString(TAG_IMAGE),
                jsonObject.getLong(TAG_DATE),
                jsonObject.getInt(TAG_VIEW),
                jsonObject.getInt(TAG_NUMBER_COMMENT));
    }
}
