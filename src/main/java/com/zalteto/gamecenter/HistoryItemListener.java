package com.zalteto.gamecenter;

import android.view.View;

import com.zalteto.adapter.GameHistoryAdapter;

/** Shows the history row when it has games, else the empty header. */
class HistoryItemListener implements GameHistoryAdapter.OnItemListener {
    private final GameCenterFragment f;

    HistoryItemListener(GameCenterFragment fragment) {
        f = fragment;
    }

    @Override
    public void onItemsLoaded(int count) {
        f.headerRoot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        f.headerEmptyRoot.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
    }
}
