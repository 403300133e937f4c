/*
 * Holds one bonus app's package name, icon, message and download link, built from a JSON object by
 * convertFromJson and afterwards only read back through the getters.
 */
package com.belvorio.ballplus.models;

import org.json.JSONObject;

/**
 * The bonus app offered by the bonus endpoint.
 */
public class AppGame {
    private String packageName;
    private String icon;
    private String message;
    private String linkDownload;

    public static final String TAG_PACKAGE_NAME = "package_name";
    public static final String TAG_ICON = "icon";
    public static final String TAG_MESSAGE = "message";
    public static final String TAG_LINK_DOWNLOAD = "link_download";

    public AppGame(String packageName, String icon, String message, String linkDownload) {
        this.packageName = packageName;
        this.icon = icon;
        this.message = message;
        this.linkDownload = linkDownload;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }

    public String getMessage() {
        return message;
    }

    public String getLinkDownload() {
        return linkDownload;
    }

    /**
     * Each of the four keys must be present. A missing one makes getString throw, and the
     * exception passes to the caller, so no partly filled AppGame is ever returned.
     */
    public static AppGame convertFromJson(JSONObject jsonObject) throws Exception {
        return new AppGame(jsonObject.getString(TAG_PACKAGE_NAME),
                jsonObject.getString(TAG_ICON),
                jsonObject.getString(TAG_MESSAGE),
                jsonObject.getString(TAG_LINK_DOWNLOAD));
    }
}
