/*
 * Holds a club's name and logo, filled either from JSON by convertFromJson or from a Parcel
 * through CREATOR, and only read afterwards.
 */
package com.belvorio.ballplus.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A club as nested in a match or a table row. Parcelable, since Match and FixturesMatch put it into Bundles.
 */
public class Club implements Parcelable {
    private String name;
    private String logo;

    public static final String TAG_NAME = "name";
    public static final String TAG_LOGO = "logo";

    public Club(String name, String logo) {
        this.name = name;
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Both the name and logo keys are required, since getString throws on a missing key.
     */
    public static Club convertFromJson(JSONObject jsonObject) throws Exception {
        return new Club(jsonObject.getString(TAG_NAME),
                jsonObject.getString(TAG_LOGO));
    }

    /**
     * Reads in the same order that writeToParcel writes, name then logo. Changing one order
     * without the other would swap the two strings with no error.
     */
    protected Club(Parcel in) {
        name = in.readString();
        logo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(logo);
    }

    /**
     * The Parcelable machinery looks up this static field by its name to rebuild single clubs and
     * club arrays.
     */
    public static final Creator<Club> CREATOR = new Creator<Club>() {
        @Override
        public Club createFromParcel(Parcel in) {
            return new Club(in);
        }

        @Override
        public Club[] newArray(int size) {
            return new Club[size];
        }
    };
}
