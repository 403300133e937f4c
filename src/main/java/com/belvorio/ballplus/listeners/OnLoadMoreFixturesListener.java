package com.belvorio.ballplus.listeners;

public interface OnLoadMoreFixturesListener {
    /**
     * Same as OnLoadMoreListener, plus the id of the last loaded round.
     */
    void onLoadMore(int lastIdRound, int currentPage, int totalItemsCount);
}
