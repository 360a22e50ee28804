/*
 * Checks GaldeNix.showInterstitialView end to end. With an INTERSTITIAL offer served for
 * inter_pid, the SDK shows an InterstitialDialog fragment whose interstitialView holds one
 * CreativeImageView with a loaded drawable, and a click on that view removes the dialog.
 * GraphicsMode NATIVE makes Robolectric use real graphics code for drawing and bitmaps.
 */
package com.galdenix.android.splash;

import android.app.Activity;

import com.galdenix.android.GaldeNix;
import com.galdenix.android.GaldenixServer;
import com.galdenix.android.R;
import com.galdenix.android.creative.CreativeImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterstitialDialogTest {
    private GaldenixServer server;

    @Before
    public void setUp() throws Exception {
        server = new GaldenixServer();
        server.offers.put("inter_pid", GaldenixServer.offer("i1", "INTERSTITIAL", "Inter", "http://click.example/i1"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showInterstitialViewShowsTheDialogWithTheCreativeAndClickDismissesIt() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GaldeNix.sdkInitialize(activity.getApplicationContext(), "app-key", null);
        GaldeNix.showInterstitialView(activity, "inter_pid");

        // The fragment, its view and the image arrive in separate steps, so the wait checks each
        // in turn until the drawable is set.
        GaldenixServer.await(() -> {
            InterstitialDialog dialog = dialog(activity);
            return dialog != null && dialog.interstitialView != null && dialog.interstitialView.getChildCount() == 1
                    && ((CreativeImageView) dialog.interstitialView.getChildAt(0)).getDrawable() != null;
        });
        InterstitialDialog dialog = dialog(activity);
        assertTrue(dialog.getDialog().isShowing());
        // interstitialView must be the view with id td_iv_interstitial inside the fragment's own
        // layout.
        assertEquals(dialog.interstitialView, dialog.getView().findViewById(R.id.td_iv_interstitial));

        dialog.interstitialView.getChildAt(0).performClick();
        // The dialog counts as gone once the fragment manager no longer finds it by its tag.
        GaldenixServer.await(() -> dialog(activity) == null);
    }

    private static InterstitialDialog dialog(Activity activity) {
        // Looks the fragment up by the tag the SDK adds it with. Returns null when it is not
        // shown.
        return (InterstitialDialog) activity.getFragmentManager().findFragmentByTag("com.galdenix.android.splash.b");
    }
}
