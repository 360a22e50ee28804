/*
 * Switches the two header parts from the history count after each reload, so exactly one of
 * headerRoot and headerEmptyRoot is visible.
 */
package com.zalteto.gamecenter;

import android.view.View;

import com.zalteto.adapter.GameHistoryAdapter;

/** Shows the history row when it has games, else the empty header. */
class HistoryItemListener implements GameHistoryAdapter.OnItemListener {
    private final GameCenterFragment fragment;

    HistoryItemListener(GameCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemsLoaded(int count) {
        fragment.headerRoot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        fragment.headerEmptyRoot.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
    }
}
