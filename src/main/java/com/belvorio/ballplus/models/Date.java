/*
 * Holds a match day as an id plus day, month and year integers. It comes from JSON or from a
 * Parcel, and has no setters, so it is not changed after it is built.
 */
package com.belvorio.ballplus.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A match day; month is one-based. Parcelable, since Match and FixturesMatch put it into Bundles.
 */
public class Date implements Parcelable {
    private int id;
    private int day;
    private int month;
    private int year;

    public static final String TAG_ID = "id";
    public static final String TAG_DAY = "day";
    public static final String TAG_MONTH = "month";
    public static final String TAG_YEAR = "year";

    public Date(int id, int day, int month, int year) {
        this.id = id;
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public int getId() {
        return id;
    }

    public int getDay() {
        return day;
    }

    /**
     * One-based, so March is 3. LiveFootballView subtracts one before setting Calendar.MONTH,
     * which counts from zero.
     */
    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    /**
     * All four keys must hold numbers; getInt throws otherwise, and no Date is built.
     */
    public static Date convertFromJson(JSONObject jsonObject) throws Exception {
        return new Date(jsonObject.getInt(TAG_ID),
                jsonObject.getInt(TAG_DAY),
                jsonObject.getInt(TAG_MONTH),
                jsonObject.getInt(TAG_YEAR));
    }

    /**
     * The field order here must match writeToParcel: id, day, month, year. Since all four are
     * ints, a mismatch would not fail; it would silently mix up the values.
     */
    protected Date(Parcel in) {
        id = in.readInt();
        day = in.readInt();
        month = in.readInt();
        year = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(day);
        dest.writeInt(month);
        dest.writeInt(year);
    }

    public static final Creator<Date> CREATOR = new Creator<Date>() {
        @Override
        public Date createFromParcel(Parcel in) {
            return new Date(in);
        }

        @Override
        public Date[] newArray(int size) {
            return new Date[size];
        }
    };
}
