package com.zalteto.gamecenter;

import android.view.View;

class RecommendCloseClick implements View.OnClickListener {
    private final GameCenterFragment f;

    RecommendCloseClick(GameCenterFragment fragment) {
        f = fragment;
    }

    @Override
    public void onClick(View v) {
        f.recommendDialog.dismiss();
    }
}
