/*
 * Watches the game list's scrolling. Once the list has loaded and the network is up, it asks for
 * the page after fragment.pageNumber.
 */
package com.zalteto.gamecenter;

import android.support.v7.widget.RecyclerView;

/** Asks for the next page once the end of the loaded list is in view, one request per page. */
class HistoryScrollListener extends RecyclerView.OnScrollListener {
    private final GameCenterFragment fragment;
    private int requestedPage;

    HistoryScrollListener(GameCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // requestedPage blocks repeats. With pageNumber 1 it requests 2, and while pageNumber
        // stays 1, 2 > 1 returns early here. Once page 2 arrives, page 3 may be asked for.
        if (!fragment.gameCenterLoaded || !fragment.networkConnected || requestedPage > fragment.pageNumber) {
            return;
        }
        // Fires when the last adapter position, which is the final row, is visible.
        if (fragment.gameLayoutManager.findLastVisibleItemPosition() >= fragment.gameAdapter.getItemCount() - 1) {
            requestedPage = fragment.pageNumber + 1;
            fragment.loadGameListPage(requestedPage);
        }
    }
}
