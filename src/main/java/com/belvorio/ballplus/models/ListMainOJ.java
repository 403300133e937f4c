/*
 * Bundles the home screen's three lists and the flag into one value, so they can be handed on
 * together.
 */
package com.belvorio.ballplus.models;

import java.util.List;

/**
 * The home payload: today's matches, news, highlights and the turn_on flag.
 */
public class ListMainOJ {
    private List<Match> listMatch;
    private List<News> listNews;
    private List<Highlight> listHighlight;
    private boolean isTurnOn;

    /**
     * Keeps the lists it is given rather than copies, so each getter returns the caller's own
     * list, and later changes to that list show through.
     */
    public ListMainOJ(List<Match> listMatch, List<News> listNews, List<Highlight> listHighlight, boolean isTurnOn) {
        this.listMatch = listMatch;
        this.listNews = listNews;
        this.listHighlight = listHighlight;
        this.isTurnOn = isTurnOn;
    }

    public List<Match> getListMatch() {
        return listMatch;
    }

    public List<News> getListNews() {
        return listNews;
    }

    public List<Highlight> getListHighlight() {
        return listHighlight;
    }

    public boolean isTurnOn() {
        return isTurnOn;
    }
}
