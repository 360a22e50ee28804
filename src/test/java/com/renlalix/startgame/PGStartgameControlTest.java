/*
 * Loads the result page's top ad through the app's provider with only network 30 registered, shows
 * it, and checks that clicking it starts GameCenterActivity. The ad's view joins the container
 * only after its image loads, so the test polls with real sleeps and looper idling, then clicks
 * the first view in the tree that has a click listener.
 */
package com.renlalix.startgame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteto.activity.GameCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.lite.adv.data.IAdvData;
import us.renbenix.lite.adv.data.IAdvError;
import us.renbenix.lite.adv.iinterface.IAdvLoadListener;
import us.renbenix.lite.adv.iinterface.IAdvProvider;
import us.renbenix.lite.adv.interstitial.AdvController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Network 30 serves the result page's house ad; its click opens the game centre. */
@RunWith(RobolectricTestRunner.class)
public class PGStartgameControlTest {

    private IAdvData mLoaded;

    @Test
    public void nativeClickOpensGameCenter() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        RenlaLixManager.getInstance().init(app);
        // The id string is passed to the control as is.
        RenlaLixManager.getInstance().addControl(new PGStartgameControl(app, false, "11036"));
        shadowOf(Looper.getMainLooper()).idle();

        IAdvProvider provider = AdvController.getInstance().createResultPageTopAdvProvider(app);
        provider.load(new IAdvLoadListener() {
            @Override
            public void onAdLoaded(IAdvData advData) {
                mLoaded = advData;
            }

            @Override
            public void onAdClicked(IAdvData advData) {
            }

            @Override
            public void onError(IAdvError advError) {
            }
        });
        // Idling delivers the provider's load callback, which sets mLoaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(mLoaded);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        mLoaded.showAdv(activity, container);
        // the layout joins the container once its image has loaded
        for (int i = 0; i < 100 && container.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(clickFirstClickable(container));

        // The started intent is read from the activity's shadow, since that activity was the one
        // passed to showAdv.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(GameCenterActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Searches depth-first in pre-order. A view with click listeners is clicked and its children
     * are never searched. The result is performClick's return value, or false when no view in the
     * tree has a listener.
     */
    private static boolean clickFirstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickFirstClickable(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
