/*
 * Builds a filter entry from one JSON object. Tournament.convertFromJson parses the tournament
 * from that same object, and the object's seasons array is parsed one element at a time into
 * Season objects, in array order.
 */
package com.belvorio.ballplus.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterTable {

    private Tournament tournament;
    private List<Season> listSeason;
    public static final String TAG_SEASONS = "seasons";

    public FilterTable(Tournament tournament, List<Season> listSeason) {
        this.tournament = tournament;
        this.listSeason = listSeason;
    }

    public Tournament getTournament() {
        return tournament;
    }

    public void setTournament(Tournament tournament) {
        this.tournament = tournament;
    }

    public List<Season> getListSeason() {
        return listSeason;
    }

    public void setListSeason(List<Season> listSeason) {
        this.listSeason = listSeason;
    }

    public static FilterTable convertFromJson(JSONObject jObject) throws Exception {
        Tournament pTournament;
        List<Season> pListSeason;

        pTournament = Tournament.convertFromJson(jObject);
        pListSeason = new ArrayList<Season>();
        // getJSONArray throws if the seasons key is missing or not an array, so every tournament
        // object must carry one; an empty array gives an empty season list.
        JSONArray arrSeason = jObject.getJSONArray(TAG_SEASONS);
        for (int i = 0; i < arrSeason.length(); i++){
            JSONObject jsonObject = arrSeason.getJSONObject(i);
            pListSeason.add(Season.convertFromJson(jsonObject));
        }
        return new FilterTable(pTournament,pListSeason);
    }
}
