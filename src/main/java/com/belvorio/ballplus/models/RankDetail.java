/*
 * Pairs a ranking table with the list of club ranks under it, both built in one step from a single
 * JSON object.
 */
package com.belvorio.ballplus.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankDetail {
    private Table table;
    private List<ClubRank> listClubRank;

    public static final String TAG_DETAIL = "detail";

    public RankDetail(Table table, List<ClubRank> listClubRank) {
        this.table = table;
        this.listClubRank = listClubRank;
    }

    public Table getTable() {
        return table;
    }

    public void setTable(Table table) {
        this.table = table;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up here.
     */
    public List<ClubRank> getClubRank() {
        return listClubRank;
    }

    public void setClubRank(List<ClubRank> listClubRank) {
        this.listClubRank = listClubRank;
    }

    /**
     * The table is read from the same top-level object that holds the detail array. Clubs keep the
     * array's order, an empty array gives an empty list, and any element that fails to parse
     * aborts the whole call.
     */
    public static RankDetail convertFromJson(JSONObject jsonObject) throws Exception {
        Table pTable = Table.convertFromJson(jsonObject);
        List<ClubRank> pListClubRank = new ArrayList<>();
        JSONArray jsonClubs = jsonObject.getJSONArray(TAG_DETAIL);
        for(int i = 0; i < jsonClubs.length(); i++) {
            JSONObject jsonClub = jsonClubs.getJSONObject(i);
            pListClubRank.add(ClubRank.convertFromJson(jsonClub));
        }
        return new RankDetail(pTable, pListClubRank);
    }
}
