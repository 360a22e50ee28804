/*
 * Forwards any click on the attached view to the layout's creative delegate, always passing 0.
 */
package com.galdenix.android.creative;

import android.view.View;

/**
 * 点击事件监听器
 */
class LayoutClickListener implements View.OnClickListener {
    final TDCreativeLayout layout;

    LayoutClickListener(TDCreativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.mCreativeViewDelegate.performClick(0);
    }
}
