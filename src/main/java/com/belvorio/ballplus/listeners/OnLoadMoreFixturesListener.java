package com.belvorio.ballplus.listeners;

public interface OnLoadMoreFixturesListener {
    /**
     * Same as OnLoadMoreListener, plus the id of the tournament being paged.
     */
    void onLoadMore(int tournamentId, int currentPage, int totalItemsCount);
}
