/*
 * Hosts the game centre fragment and keeps the flags that the fragment pushes into it.
 * setNetworkConnected stores its flag and redraws the network bar right away through refresh.
 * isDialogShowing only reports what the last setShortcutShown call set.
 */
package com.zalteto.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zalteto.R;
import com.zalteto.bean.GameConfig;
import com.zalteto.gamecenter.GameCenterFragment;

/**
 * Hosts GameCenterFragment, and shows a bar while the fragment reports no network. The fragment hands
 * its config on and tells when the shortcut dialog is up, so its other dialogs wait.
 */
public class GameCenterActivity extends FragmentActivity {
    private GameConfig mConfig;
    private boolean mShortcutShown;
    /**
     * Starts as true, so the bar stays hidden until the fragment reports a lost connection.
     */
    private Boolean mNetworkConnected = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_center);
        getWindow().setStatusBarColor(getResources().getColor(R.color.mgc_act_back_f5));
        // After a restore, the fragment manager brings the fragment back on its own, so adding it
        // again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_game_center, new GameCenterFragment())
                    .commit();
        }
    }

    public void refresh() {
        // GONE while connected, VISIBLE otherwise, for the view with id tv_network_state.
        findViewById(R.id.tv_network_state).setVisibility(mNetworkConnected ? View.GONE : View.VISIBLE);
    }

    public void setConfig(GameConfig config) {
        mConfig = config;
    }

    public boolean isDialogShowing() {
        return mShortcutShown;
    }

    public void setShortcutShown(boolean shown) {
        mShortcutShown = shown;
    }

    public void setNetworkConnected(Boolean connected) {
        mNetworkConnected = connected;
        refresh();
    }
}
