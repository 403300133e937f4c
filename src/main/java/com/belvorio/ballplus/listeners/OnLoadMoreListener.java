/*
 * Paging callback that receives the current page and total item count.
 */
package com.belvorio.ballplus.listeners;

public interface OnLoadMoreListener {
    void onLoadMore(int currentPage, int totalItemsCount);
}
