/*
 * Holds one comment's id, its news id, the author's name, the text and an epoch date. It is built
 * only from JSON and then read through the getters.
 */
package com.belvorio.ballplus.models;

import org.json.JSONObject;

/**
 * A reader's comment on a news item; date is in epoch milliseconds.
 */
public class NewsComment {
    private int id;
    private int newsId;
    private String name;
    private String content;
    private long date;

    public static final String TAG_ID = "id";
    public static final String TAG_NEWS_ID = "news_id";
    public static final String TAG_NAME = "name";
    public static final String TAG_CONTENT = "content";
    public static final String TAG_DATE = "date";

    public NewsComment(int id, int newsId, String name, String content, long date) {
        this.id = id;
        this.newsId = newsId;
        this.name = name;
        this.content = content;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public int getNewsId() {
        return newsId;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    /**
     * CommentView turns this value into dd/MM/yyyy in the device's time zone with
     * Utils.formatDate.
     */
    public long getDate() {
        return date;
    }

    /**
     * Needs all five keys, because getString and getInt throw when a key is missing. The date is
     * read as a long, since epoch milliseconds do not fit in an int.
     */
    public static NewsComment convertFromJson(JSONObject jsonObject) throws Exception {
        return new NewsComment(jsonObject.getInt(TAG_ID),
                jsonObject.getInt(TAG_NEWS_ID),
                jsonObject.getString(TAG_NAME),
                jsonObject.getString(TAG_CONTENT),
                jsonObject.getLong(TAG_DATE));
    }
}
