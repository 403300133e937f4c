/*
 * Represents one match between two clubs, holding its score, time of day, status flags and nested
 * Date and Club objects. convertFromJson builds it from a JSON object and hands the nested date
 * and both clubs to their own convertFromJson methods. toBundle and convertFromBundle carry it
 * through an Android Bundle, storing the nested objects as Parcelables. The TAG_ constants name
 * both the JSON fields and the Bundle keys, and the two status flags are integers in JSON but
 * booleans in the Bundle.
 */
package com.belvorio.ballplus.models;

import android.os.Bundle;

import org.json.JSONObject;

public class Match {
    private int id;
    private int seasonId;
    private String tournamentName;
    /**
     * Resolves to a Date type in this package, not java.util.Date, which is not imported. toBundle
     * passes it to putParcelable, so that type must implement Parcelable.
     */
    private Date date;
    private Club clubOne;
    private Club clubTwo;
    private int goalOne;
    private int goalTwo;
    /**
     * hour and minute are plain ints kept apart from date, and nothing checks their range, so any
     * integer read from JSON is accepted.
     */
    private int hour;
    private int minute;
    /**
     * isFinished and isLive are set independently, and nothing here stops both from being true at
     * once.
     */
    private boolean isFinished;
    private boolean isLive;
    private int level;

    public static final String TAG_ID = "id";
    public static final String TAG_SEASON_ID = "season_id";
    public static final String TAG_TOURNAMENT_NAME = "tournament_name";
    public static final String TAG_DATE = "date";
    public static final String TAG_CLUB_ONE = "club_one";
    public static final String TAG_CLUB_TWO = "club_two";
    public static final String TAG_GOAL_ONE = "goal_one";
    public static final String TAG_GOAL_TWO = "goal_two";
    public static final String TAG_HOUR = "hour";
    public static final String TAG_MINUTE = "minute";
    public static final String TAG_FINISHED = "is_finished";
    public static final String TAG_LIVE = "is_live";
    public static final String TAG_LEVEL = "level";

    public Match(int id, int seasonId, String tournamentName, Date date, Club clubOne, Club clubTwo, int goalOne, int goalTwo, int hour, int minute, boolean isFinished, boolean isLive, int level) {
        this.id = id;
        this.seasonId = seasonId;
        this.tournamentName = tournamentName;
        this.date = date;
        this.clubOne = clubOne;
        this.clubTwo = clubTwo;
        this.goalOne = goalOne;
        this.goalTwo = goalTwo;
        this.hour = hour;
        this.minute = minute;
        this.isFinished = isFinished;
        this.isLive = isLive;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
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

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * The date and both clubs go in as Parcelables, so they travel as whole objects inside the
     * Bundle rather than being flattened into its keys. A null club or date is stored as null.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(TAG_ID, getId());
        bundle.putInt(TAG_SEASON_ID, getSeasonId());
        bundle.putString(TAG_TOURNAMENT_NAME, getTournamentName());
        bundle.putParcelable(TAG_DATE, getDate());
        bundle.putParcelable(TAG_CLUB_ONE, getClubOne());
        bundle.putParcelable(TAG_CLUB_TWO, getClubTwo());
        bundle.putInt(TAG_GOAL_ONE, getGoalOne());
        bundle.putInt(TAG_GOAL_TWO, getGoalTwo());
        bundle.putInt(TAG_HOUR, getHour());
        bundle.putInt(TAG_MINUTE, getMinute());
        bundle.putBoolean(TAG_FINISHED, isFinished());
        bundle.putBoolean(TAG_LIVE, isLive());
        bundle.putInt(TAG_LEVEL, getLevel());
        return bundle;
    }

    /**
     * Reads back what toBundle wrote. The explicit type arguments on getParcelable select the Date
     * and Club types. A missing key does not throw: it gives null for those objects and for the
     * tournament name, 0 for numbers and false for the flags.
     */
    public static Match convertFromBundle(Bundle bundle) {
        return new Match(bundle.getInt(TAG_ID),
                bundle.getInt(TAG_SEASON_ID),
                bundle.getString(TAG_TOURNAMENT_NAME),
                bundle.<Date>getParcelable(TAG_DATE),
                bundle.<Club>getParcelable(TAG_CLUB_ONE),
                bundle.<Club>getParcelable(TAG_CLUB_TWO),
                bundle.getInt(TAG_GOAL_ONE),
                bundle.getInt(TAG_GOAL_TWO),
                bundle.getInt(TAG_HOUR),
                bundle.getInt(TAG_MINUTE),
                bundle.getBoolean(TAG_FINISHED),
                bundle.getBoolean(TAG_LIVE),
                bundle.getInt(TAG_LEVEL));
    }

    /**
     * Parses the nested date and each club from their own JSON objects. getJSONObject throws if a
     * key is missing or its value is not an object, so a match lacking either club is rejected.
     * Each status flag is an integer where only 1 means true; for example, is_finished 1 with
     * is_live 0 gives a finished match that is not live.
     */
    public static Match convertFromJson(JSONObject jsonObject) throws Exception {
        return new Match(jsonObject.getInt(TAG_ID),
                jsonObject.getInt(TAG_SEASON_ID),
                jsonObject.getString(TAG_TOURNAMENT_NAME),
                Date.convertFromJson(jsonObject.getJSONObject(TAG_DATE)),
                Club.convertFromJson(jsonObject.getJSONObject(TAG_CLUB_ONE)),
                Club.convertFromJson(jsonObject.getJSONObject(TAG_CLUB_TWO)),
                jsonObject.getInt(TAG_GOAL_ONE),
                jsonObject.getInt(TAG_GOAL_TWO),
                jsonObject.getInt(TAG_HOUR),
                jsonObject.getInt(TAG_MINUTE),
                jsonObject.getInt(TAG_FINISHED) == 1,
                jsonObject.getInt(TAG_LIVE) == 1,
                jsonObject.getInt(TAG_LEVEL));
    }
}
