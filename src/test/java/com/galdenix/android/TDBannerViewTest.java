/*
 * Shows a banner for one placement against GaldenixServer, then checks its image, its listener
 * events and the navigation its click causes. A click is observed as an update statement on the
 * shadow content resolver. A second banner for the same placement must be served without new offer
 * or image requests.
 */
package com.galdenix.android;

import android.app.Activity;
import android.content.ContentResolver;
import android.view.View;

import com.galdenix.android.creative.CreativeImageView;
import com.galdenix.android.creative.CreativeViewListener;
import com.galdenix.android.internal.data.ConfigController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TDBannerViewTest {
    private GaldenixServer server;
    /**
     * Filled on the main looper by the listener, and read after await has pumped it.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new GaldenixServer();
        // Registered before the SDK starts, so the first offer request already finds it.
        server.offers.put("banner_pid", GaldenixServer.offer("b1", "BANNER", "Banner", "http://click.example/b1"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showLoadsThePlacementsCreativeImageAndAClickOpensItsUrl() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null callback; the banner's show does not wait on any start signal here.
        GaldeNix.sdkInitialize(activity.getApplicationContext(), "app-key", null);
        final TDBannerView banner = new TDBannerView(activity);
        activity.setContentView(banner);
        banner.setPlacementId("banner_pid");
        banner.setCreativeViewListener(new CreativeViewListener() {
            @Override
            public void onCreativeLoaded(View view) {
                events.add("loaded");
            }

            @Override
            public void onCreativeError(GaldeNixException e) {
                events.add("error " + e.getMessage());
            }

            @Override
            public void onCreativeShowed(View view) {
                events.add("showed");
            }

            @Override
            public void onCreativeClicked(View view) {
                events.add("clicked");
            }

            @Override
            public void onCreativeClosed(View view) {
                events.add("closed");
            }
        });
        banner.show();

        // Only done when the banner has one child and that image view holds a drawable.
        GaldenixServer.await(() -> banner.getChildCount() == 1
                && ((CreativeImageView) banner.getChildAt(0)).getDrawable() != null);
        assertTrue(server.paths().contains("/img/b1.png"));
        assertTrue(events.toString(), events.contains("loaded") && !events.toString().contains("error"));

        // The click copies the browser flag into its content values, so clicking before the config
        // arrives might not send the server's true.
        GaldenixServer.await(() -> ConfigController.getInstance().isOpenWithSystemBrowser());
        banner.getChildAt(0).performClick();
        assertTrue(events.toString(), events.contains("clicked"));
        ContentResolver resolver = activity.getContentResolver();
        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(resolver).getUpdateStatements();
        // The click's navigation is the latest update statement.
        ShadowContentResolver.UpdateStatement nav = updates.get(updates.size() - 1);
        assertEquals("content://us.renbenix.icecream.TDServiceProvider/nav", nav.getUri().toString());
        assertEquals("http://click.example/b1", nav.getContentValues().getAsString("key_url"));
        // the config the server sent (isOpenWithSystemBrowser) goes along
        assertEquals(Boolean.TRUE, nav.getContentValues().getAsBoolean("key_is_open_url_with_browser"));

        // a second banner of the placement comes from the caches (no request) and is clickable too
        int offerRequests = count("/offer/list/v1");
        int imageRequests = count("/img/b1.png");
        final TDBannerView again = new TDBannerView(activity);
        activity.setContentView(again);
        again.setPlacementId("banner_pid");
        again.show();
        GaldenixServer.await(() -> again.getChildCount() == 1
                && ((CreativeImageView) again.getChildAt(0)).getDrawable() != null);
        assertEquals(offerRequests, count("/offer/list/v1"));
        assertEquals(imageRequests, count("/img/b1.png"));
        int navigations = shadowOf(resolver).getUpdateStatements().size();
        again.getChildAt(0).performClick();
        // Exactly one more update, which shows this click navigated too.
        assertEquals(navigations + 1, shadowOf(resolver).getUpdateStatements().size());
    }

    /**
     * Counts repeated requests, unlike contains.
     */
    private int count(String path) {
        return java.util.Collections.frequency(server.paths(), path);
    }
}
