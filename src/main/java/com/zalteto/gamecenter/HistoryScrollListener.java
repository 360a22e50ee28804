package com.zalteto.gamecenter;

import android.support.v7.widget.RecyclerView;

/** Asks for the next page once the end of the loaded list is in view, one request per page. */
class HistoryScrollListener extends RecyclerView.OnScrollListener {
    private final GameCenterFragment f;
    private int requestedPage;

    HistoryScrollListener(GameCenterFragment fragment) {
        f = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!f.gameCenterLoaded || !f.networkConnected || requestedPage > f.pageNumber) {
            return;
        }
        if (f.gameLayoutManager.findLastVisibleItemPosition() >= f.gameAdapter.getItemCount() - 1) {
            requestedPage = f.pageNumber + 1;
            f.loadGameListPage(requestedPage);
        }
    }
}
