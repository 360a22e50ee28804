/*
 * Callbacks from InnerCreativeViewDelegate to the app. Every view argument is null when the
 * delegate was built from a Context.
 */
package com.galdenix.android.creative;

import android.view.View;

import com.galdenix.android.GaldeNixException;

/**
 * Told what happens to a creative: loaded, failed, shown, clicked, closed.
 */
public interface CreativeViewListener {
    void onCreativeLoaded(View view);

    /**
     * The exception arrives wrapped, so a GaldeNixException cause keeps its code and any other
     * cause gives code 0.
     */
    void onCreativeError(GaldeNixException e);

    void onCreativeShowed(View view);

    void onCreativeClicked(View view);

    void onCreativeClosed(View view);
}
