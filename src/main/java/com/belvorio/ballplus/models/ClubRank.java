/*
 * Holds one club's row in a standings table and converts it between a JSON object, an Android
 * Bundle and this object. The TAG_ constants are the keys for both formats. toBundle and
 * convertFromBundle round-trip all twelve fields, and convertFromJson reads the same names,
 * building the Club from a nested object. getTotalMatch is the only derived value.
 */
package com.belvorio.ballplus.models;

import android.os.Bundle;

import org.json.JSONObject;

public class ClubRank{

    /**
     * These strings are both the JSON field names and the Bundle keys, so renaming one changes the
     * JSON that is expected and the keys used in Bundles.
     */
    public static final String TAG_ID = "id";
    public static final String TAG_POSITION_ORDER = "position_order";
    public static final String TAG_CLUB = "club";
    public static final String TAG_TABLE_ID = "table_id";
    public static final String TAG_WON = "won";
    public static final String TAG_DRAWN = "drawn";
    public static final String TAG_LOST = "lost";
    public static final String TAG_GOALS_FOR = "goals_for";
    public static final String TAG_GOALS_AGAINST = "goals_against";
    public static final String TAG_GOALS_DIFFERENT = "goals_different";
    public static final String TAG_POINTS = "points";
    public static final String TAG_POSITION = "position";

    private int id;
    /**
     * Only positionOrder is shown by TablesBaseAdapter; position is stored and carried through
     * both conversions alongside it.
     */
    private int positionOrder;
    /**
     * Written with putParcelable, so Club must be Parcelable; convertFromJson builds it from the
     * nested "club" object.
     */
    private Club club;
    private int tableId;
    private int won;
    private int drawn;
    private int lost;
    private int goalsFor;
    private int goalsAgainst;
    /**
     * Taken as given from the input and never recomputed from goalsFor and goalsAgainst.
     */
    private int goalsDifferent;
    private int points;
    private int position;

    /**
     * Both converters pass values by position, so adding or reordering a parameter means updating
     * both argument lists to match.
     */
    public ClubRank(int id,
                    int positionOrder,
                    Club club,
                    int tableId,
                    int won,
                    int drawn,
                    int lost,
                    int goalsFor,
                    int goalsAgainst,
                    int goalsDifferent,
                    int points,
                    int position){
        this.id = id;
        this.positionOrder = positionOrder;
        this.club = club;
        this.tableId = tableId;
        this.won = won;
        this.drawn = drawn;
        this.lost = lost;
        this.goalsFor = goalsFor;
        this.goalsAgainst = goalsAgainst;
        this.goalsDifferent = goalsDifferent;
        this.points = points;
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Club getClub() {
        return club;
    }

    public void setClub(Club club) {
        this.club = club;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public int getWon() {
        return won;
    }

    public void setWon(int won) {
        this.won = won;
    }

    public int getDrawn() {
        return drawn;
    }

    public void setDrawn(int drawn) {
        this.drawn = drawn;
    }

    public int getLost() {
        return lost;
    }

    public void setLost(int lost) {
        this.lost = lost;
    }

    public int getGoalsFor() {
        return goalsFor;
    }

    public void setGoalsFor(int goalsFor) {
        this.goalsFor = goalsFor;
    }

    public int getGoalsAgainst() {
        return goalsAgainst;
    }

    public void setGoalsAgainst(int goalsAgainst) {
        this.goalsAgainst = goalsAgainst;
    }

    public int getGoalsDifferent() {
        return goalsDifferent;
    }

    public void setGoalsDifferent(int goalsDifferent) {
        this.goalsDifferent = goalsDifferent;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Derived, not stored: won + drawn + lost, e.g. 12 + 5 + 3 gives 20; it is neither written to
     * Bundles nor read from JSON.
     */
    public int getTotalMatch() {
        return getWon() + getDrawn() + getLost();
    }

    public int getPositionOrder() {
        return positionOrder;
    }

    public void setPositionOrder(int positionOrder) {
        this.positionOrder = positionOrder;
    }

    /**
     * Writes every field under its TAG_ key, with the club stored as a Parcelable.
     */
    public Bundle toBundle(){
        Bundle bundle=new Bundle();
        bundle.putInt(TAG_ID,getId());
        bundle.putInt(TAG_POSITION_ORDER,getPositionOrder());
        bundle.putParcelable(TAG_CLUB,getClub());
        bundle.putInt(TAG_TABLE_ID,getTableId());
        bundle.putInt(TAG_WON,getWon());
        bundle.putInt(TAG_DRAWN,getDrawn());
        bundle.putInt(TAG_LOST,getLost());
        bundle.putInt(TAG_GOALS_FOR,getGoalsFor());
        bundle.putInt(TAG_GOALS_AGAINST,getGoalsAgainst());
        bundle.putInt(TAG_GOALS_DIFFERENT,getGoalsDifferent());
        bundle.putInt(TAG_POINTS,getPoints());
        bundle.putInt(TAG_POSITION,getPosition());
        return bundle;
    }

    /**
     * Bundle getters return defaults instead of throwing, so a missing int key reads as 0 and a
     * missing club as null.
     */
    public static ClubRank convertFromBundle(Bundle bundle){
        return new ClubRank(
                bundle.getInt(ClubRank.TAG_ID),
                bundle.getInt(ClubRank.TAG_POSITION_ORDER),
                bundle.getParcelable(ClubRank.TAG_CLUB),
                bundle.getInt(ClubRank.TAG_TABLE_ID),
                bundle.getInt(ClubRank.TAG_WON),
                bundle.getInt(ClubRank.TAG_DRAWN),
                bundle.getInt(ClubRank.TAG_LOST),
                bundle.getInt(ClubRank.TAG_GOALS_FOR),
                bundle.getInt(ClubRank.TAG_GOALS_AGAINST),
                bundle.getInt(ClubRank.TAG_GOALS_DIFFERENT),
                bundle.getInt(ClubRank.TAG_POINTS),
                bundle.getInt(ClubRank.TAG_POSITION));
    }

    /**
     * getInt throws JSONException when a key is absent or its value can't be coerced to an int,
     * and getJSONObject throws when "club" is not an object; the throws clause passes these
     * failures, and any from Club.convertFromJson, to the caller.
     */
    public static ClubRank convertFromJson(JSONObject jObject) throws Exception {
        return new ClubRank(
                jObject.getInt(ClubRank.TAG_ID),
                jObject.getInt(ClubRank.TAG_POSITION_ORDER),
                Club.convertFromJson(jObject.getJSONObject(ClubRank.TAG_CLUB)),
                jObject.getInt(ClubRank.TAG_TABLE_ID),
                jObject.getInt(ClubRank.TAG_WON),
                jObject.getInt(ClubRank.TAG_DRAWN),
                jObject.getInt(ClubRank.TAG_LOST),
                jObject.getInt(ClubRank.TAG_GOALS_FOR),
                jObject.getInt(ClubRank.TAG_GOALS_AGAINST),
                jObject.getInt(ClubRank.TAG_GOALS_DIFFERENT),
                jObject.getInt(ClubRank.TAG_POINTS),
                jObject.getInt(ClubRank.TAG_POSITION));
    }
}
