/*
 * Describes one link attached to a match, identified by its own id and by matchId, with the text
 * and character fields stored alongside it and a flag for whether the link is direct. Like the
 * other models, it converts to and from an Android Bundle and is parsed from JSON, using the TAG_
 * constants as keys in both forms. Only the direct-link flag differs between the two forms: it is
 * a boolean in the Bundle but an integer in JSON.
 */
package com.belvorio.ballplus.models;

import android.os.Bundle;

import org.json.JSONObject;

public class LinkMatch {
    private int id;
    private int matchId;
    private String name;
    private String link;
    private String textGet;
    private String charSplit;
    private String charReplace;
    private String charWithReplace;
    private boolean isDirectLink;

    public static final String TAG_ID = "id";
    public static final String TAG_MATCH_ID = "match_id";
    public static final String TAG_NAME = "name";
    public static final String TAG_LINK = "link";
    public static final String TAG_TEXT_GET = "text_get";
    public static final String TAG_CHAR_SPLIT = "char_split";
    public static final String TAG_CHAR_REPLACE = "char_replace";
    public static final String TAG_CHAR_WITH_REPLACE = "char_with_replace";
    /**
     * The JSON value under this key is an integer, while the Bundle holds a boolean under the same
     * key.
     */
    public static final String TAG_DIRECT_LINK = "is_direct_link";

    public LinkMatch(int id, int matchId, String name, String link, String textGet, String charSplit, String charReplace, String charWithReplace, boolean isDirectLink) {
        this.id = id;
        this.matchId = matchId;
        this.name = name;
        this.link = link;
        this.textGet = textGet;
        this.charSplit = charSplit;
        this.charReplace = charReplace;
        this.charWithReplace = charWithReplace;
        this.isDirectLink = isDirectLink;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTextGet() {
        return textGet;
    }

    public void setTextGet(String textGet) {
        this.textGet = textGet;
    }

    public String getCharSplit() {
        return charSplit;
    }

    public void setCharSplit(String charSplit) {
        this.charSplit = charSplit;
    }

    public String getCharReplace() {
        return charReplace;
    }

    public void setCharReplace(String charReplace) {
        this.charReplace = charReplace;
    }

    public String getCharWithReplace() {
        return charWithReplace;
    }

    public void setCharWithReplace(String charWithReplace) {
        this.charWithReplace = charWithReplace;
    }

    public boolean isDirectLink() {
        return isDirectLink;
    }

    public void setDirectLink(boolean directLink) {
        isDirectLink = directLink;
    }

    /**
     * Builds the Bundle that convertFromBundle reads back, playing the part toBundle plays in
     * Highlight and Match. Each string field is stored as it is, including null.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(TAG_ID, getId());
        bundle.putInt(TAG_MATCH_ID, getMatchId());
        bundle.putString(TAG_NAME, getName());
        bundle.putString(TAG_LINK, getLink());
        bundle.putString(TAG_TEXT_GET, getTextGet());
        bundle.putString(TAG_CHAR_SPLIT, getCharSplit());
        bundle.putString(TAG_CHAR_REPLACE, getCharReplace());
        bundle.putString(TAG_CHAR_WITH_REPLACE, getCharWithReplace());
        bundle.putBoolean(TAG_DIRECT_LINK, isDirectLink());
        return bundle;
    }

    /**
     * Missing keys give defaults rather than errors: 0 for the two ids, null for the strings and
     * false for the direct-link flag.
     */
    public static LinkMatch convertFromBundle(Bundle bundle) {
        return new LinkMatch(bundle.getInt(TAG_ID),
                bundle.getInt(TAG_MATCH_ID),
                bundle.getString(TAG_NAME),
                bundle.getString(TAG_LINK),
                bundle.getString(TAG_TEXT_GET),
                bundle.getString(TAG_CHAR_SPLIT),
                bundle.getString(TAG_CHAR_REPLACE),
                bundle.getString(TAG_CHAR_WITH_REPLACE),
                bundle.getBoolean(TAG_DIRECT_LINK));
    }

    /**
     * Every key must be present, because getInt and getString throw when one is missing. The
     * direct-link flag is compared with 1, so 1 gives true and any other integer, such as 0 or 2,
     * gives false.
     */
    public static LinkMatch convertFromJson(JSONObject jsonObject) throws Exception {
        return new LinkMatch(jsonObject.getInt(TAG_ID),
                jsonObject.getInt(TAG_MATCH_ID),
                jsonObject.getString(TAG_NAME),
                jsonObject.getString(TAG_LINK),
                jsonObject.getString(TAG_TEXT_GET),
                jsonObject.getString(TAG_CHAR_SPLIT),
                jsonObject.getString(TAG_CHAR_REPLACE),
                jsonObject.getString(TAG_CHAR_WITH_REPLACE),
                jsonObject.getInt(TAG_DIRECT_LINK) == 1);
    }
}
