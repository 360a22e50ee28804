/*
 * Starts InnerBrowserActivity under Robolectric with chosen extras and checks two paths: an offer
 * URL loads in a WebView whose link handling keeps web links and hands store links to another app,
 * while the shortcut flag finishes without any WebView.
 */
package com.bralavo.core.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InnerBrowserActivityTest {

    private static ActivityController<InnerBrowserActivity> start(Intent intent) {
        // An explicit class so the intent starts this activity whatever extras it carries.
        intent.setClass(RuntimeEnvironment.getApplication(), InnerBrowserActivity.class);
        // setup runs create, start and resume, so the activity's views exist when the test looks.
        return Robolectric.buildActivity(InnerBrowserActivity.class, intent).setup();
    }

    /**
     * Depth-first search of the view tree; returns the first WebView found, or null.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void loadsOfferUrlAndHandsStoreLinkOn() {
        InnerBrowserActivity activity = start(new Intent()
                .putExtra("url", "https://offer.example/landing")
                .putExtra("id", "42").putExtra("title", "Offer").putExtra("packageName", "com.example.game"))
                .get();
        WebView webView = findWebView(activity.getWindow().getDecorView());
        assertEquals("https://offer.example/landing", shadowOf(webView).getLastLoadedUrl());

        // Back is ignored; a web link stays in the browser.
        activity.onBackPressed();
        // False means the WebView loads the web link itself.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://offer.example/next"));
        assertFalse(activity.isFinishing());
        // No activity was started by back or by the web link.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A store link goes to the app that handles it and closes the browser.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "market://details?id=com.example.game");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.game"), opened.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortcutOpensOfferWithoutBrowser() {
        InnerBrowserActivity activity = start(new Intent()
                .putExtra("intent_flag", "shortcut").putExtra("intent_offid", "42")).get();
        // Null shows that no WebView was created on the shortcut path.
        assertNull(findWebView(activity.getWindow().getDecorView()));
        assertTrue(activity.isFinishing());
    }
}
