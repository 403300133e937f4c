/*
 * Holds one fixture between two clubs and converts it between JSON, an Android Bundle and this
 * object. It stores the round, tournament name, date, both goal counts, and an hour and a minute.
 * The TAG_ constants are the keys for both formats. toBundle and convertFromBundle round-trip all
 * ten fields, and convertFromJson builds the Date and both Clubs from nested objects.
 */
package com.belvorio.ballplus.models;

import android.os.Bundle;

import org.json.JSONObject;

public class FixturesMatch {

    public static final String TAG_ID = "id";
    public static final String TAG_ROUND_ID = "round_id";
    public static final String TAG_TOURNAMENT_NAME = "tournament_name";
    public static final String TAG_DATE = "date";
    public static final String TAG_CLUB_ONE = "club_one";
    public static final String TAG_CLUB_TWO = "club_two";
    public static final String TAG_GOAL_ONE = "goal_one";
    public static final String TAG_GOAL_TWO = "goal_two";
    public static final String TAG_HOUR = "hour";
    public static final String TAG_MINUTE = "minute";

    private int id;
    private int roundId;
    private String tournamentName;
    /**
     * This Date is the models-package type, not java.util.Date: it has its own convertFromJson and
     * goes into Bundles as a Parcelable.
     */
    private Date date;
    private Club clubOne;
    private Club clubTwo;
    /**
     * Read with getInt, so JSON without a goal value fails the whole parse rather than getting a
     * default.
     */
    private int goalOne;
    private int goalTwo;
    private int hour;
    private int minute;

    /**
     * Both converters pass arguments by position and depend on this parameter order.
     */
    public FixturesMatch(int id,
                         int roundId,
                         String tournamentName,
                         Date date,
                         Club clubOne,
                         Club clubTwo,
                         int goalOne,
                         int goalTwo,
                         int hour,
                         int minute) {
        this.id = id;
        this.roundId = roundId;
        this.tournamentName = tournamentName;
        this.date = date;
        this.clubOne = clubOne;
        this.clubTwo = clubTwo;
        this.goalOne = goalOne;
        this.goalTwo = goalTwo;
        this.hour = hour;
        this.minute = minute;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRoundId() {
        return roundId;
    }

    public void setRoundId(int roundId) {
        this.roundId = roundId;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Club getClubOne() {
        return clubOne;
    }

    public void setClubOne(Club clubOne) {
        this.clubOne = clubOne;
    }

    public Club getClubTwo() {
        return clubTwo;
    }

    public void setClubTwo(Club clubTwo) {
        this.clubTwo = clubTwo;
    }

    public int getGoalOne() {
        return goalOne;
    }

    public void setGoalOne(int goalOne) {
        this.goalOne = goalOne;
    }

    public int getGoalTwo() {
        return goalTwo;
    }

    public void setGoalTwo(int goalTwo) {
        this.goalTwo = goalTwo;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(TAG_ID, getId());
        bundle.putInt(TAG_ROUND_ID, getRoundId());
        // tournamentName is the only String field; putString keeps a null name as null through the
        // round trip.
        bundle.putString(TAG_TOURNAMENT_NAME, getTournamentName());
        bundle.putParcelable(TAG_DATE, getDate());
        bundle.putParcelable(TAG_CLUB_ONE, getClubOne());
        bundle.putParcelable(TAG_CLUB_TWO, getClubTwo());
        bundle.putInt(TAG_GOAL_ONE, getGoalOne());
        bundle.putInt(TAG_GOAL_TWO, getGoalTwo());
        bundle.putInt(TAG_HOUR, getHour());
        bundle.putInt(TAG_MINUTE, getMinute());
        return bundle;
    }

    /**
     * Absent keys yield 0 for the ints and null for the name, the date and both clubs, because
     * Bundle getters return defaults instead of throwing.
     */
    public static FixturesMatch convertFromBundle(Bundle bundle) {
        return new FixturesMatch(
                bundle.getInt(FixturesMatch.TAG_ID),
                bundle.getInt(FixturesMatch.TAG_ROUND_ID),
                bundle.getString(FixturesMatch.TAG_TOURNAMENT_NAME),
                bundle.getParcelable(FixturesMatch.TAG_DATE),
                bundle.getParcelable(FixturesMatch.TAG_CLUB_ONE),
                bundle.getParcelable(FixturesMatch.TAG_CLUB_TWO),
                bundle.getInt(FixturesMatch.TAG_GOAL_ONE),
                bundle.getInt(FixturesMatch.TAG_GOAL_TWO),
                bundle.getInt(FixturesMatch.TAG_HOUR),
                bundle.getInt(FixturesMatch.TAG_MINUTE));
    }

    /**
     * A missing key, or a date or club value that is not a JSON object, makes getInt, getString or
     * getJSONObject throw JSONException, which propagates to the caller along with any failure
     * from Date or Club parsing.
     */
    public static FixturesMatch convertFromJson(JSONObject jObject) throws Exception {
        return new FixturesMatch(
                jObject.getInt(FixturesMatch.TAG_ID),
                jObject.getInt(FixturesMatch.TAG_ROUND_ID),
                jObject.getString(FixturesMatch.TAG_TOURNAMENT_NAME),
                Date.convertFromJson(jObject.getJSONObject(FixturesMatch.TAG_DATE)),
                Club.convertFromJson(jObject.getJSONObject(FixturesMatch.TAG_CLUB_ONE)),
                Club.convertFromJson(jObject.getJSONObject(FixturesMatch.TAG_CLUB_TWO)),
                jObject.getInt(FixturesMatch.TAG_GOAL_ONE),
                jObject.getInt(FixturesMatch.TAG_GOAL_TWO),
                jObject.getInt(FixturesMatch.TAG_HOUR),
                jObject.getInt(FixturesMatch.TAG_MINUTE));
    }
}
