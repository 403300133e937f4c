/*
 * Holds one highlight item and moves it between three forms: a parsed JSON object, this object,
 * and an Android Bundle used to pass it between components. The TAG_ constants are both the JSON
 * keys and the Bundle keys, so toBundle followed by convertFromBundle rebuilds an object with the
 * same field values. The JSON path is strict: a missing or mistyped key throws. The Bundle path
 * falls back to defaults instead.
 */
package com.belvorio.ballplus.models;

import android.os.Bundle;

import org.json.JSONObject;

public class Highlight {
    private int id;
    private String title;
    private String alias;
    private String image;
    private String linkVideo;
    private long date;
    private int view;

    /**
     * Each key is shared by toBundle, convertFromBundle and convertFromJson, so renaming one
     * changes the Bundle key and the expected JSON field together.
     */
    public static final String TAG_ID = "id";
    public static final String TAG_TITLE = "title";
    public static final String TAG_ALIAS = "alias";
    public static final String TAG_IMAGE = "image";
    public static final String TAG_LINK_VIDEO = "link_video";
    public static final String TAG_DATE = "date";
    public static final String TAG_VIEW = "view";

    public Highlight(int id, String title, String alias, String image, String linkVideo, long date, int view) {
        this.id = id;
        this.title = title;
        this.alias = alias;
        this.image = image;
        this.linkVideo = linkVideo;
        this.date = date;
        this.view = view;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLinkVideo() {
        return linkVideo;
    }

    public void setLinkVideo(String linkVideo) {
        this.linkVideo = linkVideo;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    /**
     * Copies every field under its TAG_ key; a null string field is stored as null.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(TAG_ID, getId());
        bundle.putString(TAG_TITLE, getTitle());
        bundle.putString(TAG_ALIAS, getAlias());
        bundle.putString(TAG_IMAGE, getImage());
        bundle.putString(TAG_LINK_VIDEO, getLinkVideo());
        bundle.putLong(TAG_DATE, getDate());
        bundle.putInt(TAG_VIEW, getView());
        return bundle;
    }

    /**
     * Inverse of toBundle. Keys absent from the bundle do not throw: numeric fields come back as 0
     * and strings as null, so an unrelated Bundle yields a mostly empty Highlight rather than an
     * error.
     */
    public static Highlight convertFromBundle(Bundle bundle) {
        return new Highlight(bundle.getInt(TAG_ID),
                bundle.getString(TAG_TITLE),
                bundle.getString(TAG_ALIAS),
                bundle.getString(TAG_IMAGE),
                bundle.getString(TAG_LINK_VIDEO),
                bundle.getLong(TAG_DATE),
                bundle.getInt(TAG_VIEW));
    }

    /**
     * getInt and getLong throw a JSONException when a key is missing or its value can't be read as
     * a number. That exception propagates through the declared Exception, so one bad field rejects
     * the whole item.
     */
    public static Highlight convertFromJson(JSONObject jsonObject) throws Exception {
        return new Highlight(jsonObject.getInt(TAG_ID),
                jsonObject.getString(TAG_TITLE),
                jsonObject.getString(TAG_ALIAS),
                jsonObject.getString(TAG_IMAGE),
                jsonObject.getString(TAG_LINK_VIDEO),
                jsonObject.getLong(TAG_DATE),
                jsonObject.getInt(TAG_VIEW));
    }
}
