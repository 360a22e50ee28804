/*
 * Click listener for the recommend dialog's close control; a tap only dismisses the fragment's
 * recommendDialog.
 */
package com.zalteto.gamecenter;

import android.view.View;

class RecommendCloseClick implements View.OnClickListener {
    private final GameCenterFragment fragment;

    RecommendCloseClick(GameCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.recommendDialog.dismiss();
    }
}
