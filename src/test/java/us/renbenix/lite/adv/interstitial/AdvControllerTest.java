/*
 * Loads the result-page top ad through AdvController with only the AdTiming network registered. It
 * checks that the ad renders into a container and counts one show. It also checks that, after a
 * show, the same unit is refused while inside its show interval. Listener results go into one
 * shared list: loaded data as objects and errors as message strings, so a test tells them apart by
 * type.
 */
package us.renbenix.lite.adv.interstitial;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.AdLoad;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.renlalix.adtiming.PGAdTimingControl;
import us.renbenix.advsdk.manager.RenlaLixManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.lite.adv.R;
import us.renbenix.lite.adv.data.IAdvData;
import us.renbenix.lite.adv.data.IAdvError;
import us.renbenix.lite.adv.iinterface.IAdvLoadListener;
import us.renbenix.lite.adv.iinterface.IAdvProvider;
import us.renbenix.lite.adv.manager.AdvPGManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvControllerTest {

    /**
     * Shared by both listener callbacks in call order; a fresh list for each test instance.
     */
    private final List<Object> mEvents = new ArrayList<>();

    private final IAdvLoadListener mListener = new IAdvLoadListener() {
        @Override
        public void onAdLoaded(IAdvData advData) {
            mEvents.add(advData);
        }

        @Override
        public void onAdClicked(IAdvData advData) {
        }

        @Override
        public void onError(IAdvError advError) {
            mEvents.add(advError.getMessage());
        }
    };

    private Activity mActivity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The ImageLoader singleton can outlive a test, so it is initialised only when it is not
        // yet.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        // AdTiming alone: the result page's top unit falls through the networks not set up to it
        RenlaLixManager.getInstance().init(app);
        RenlaLixManager.getInstance().addControl(new PGAdTimingControl(app, false, "icecream_adtiming_key"));
        // Drains the main looper so the network registration posted there finishes before any ad
        // is asked for.
        shadowOf(Looper.getMainLooper()).idle();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs preload and load in turn, idling after each, and returns the last event if it is data,
     * otherwise null. The returned value is the last event overall, so a test must also check the
     * list size to know what this call added.
     */
    private IAdvData loadTop() {
        IAdvProvider provider = AdvController.getInstance().createResultPageTopAdvProvider(RuntimeEnvironment.getApplication());
        provider.preload();
        shadowOf(Looper.getMainLooper()).idle();
        provider.load(mListener);
        shadowOf(Looper.getMainLooper()).idle();
        return mEvents.get(mEvents.size() - 1) instanceof IAdvData ? (IAdvData) mEvents.get(mEvents.size() - 1) : null;
    }

    @Test
    public void resultPageProviderHandsAnAdThatRendersIntoAContainer() {
        // AdLoad keeps its show count across loads, so the test checks only that it rises by one.
        int shows = AdLoad.getShowCount("icecream_result");
        IAdvData data = loadTop();
        FrameLayout container = new FrameLayout(mActivity);
        // showAdv adds one NativeAdView to the container, with its title view filled in.
        data.showAdv(mActivity, container);

        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof NativeAdView);
        TextView title = (TextView) container.findViewById(R.id.adv_title);
        assertEquals("AdTiming icecream_result", title.getText().toString());
        assertEquals(shows + 1, AdLoad.getShowCount("icecream_result"));
    }

    @Test
    public void unitInsideItsShowIntervalIsNotServedAgain() {
        IAdvData data = loadTop();
        data.showAdv(mActivity, new FrameLayout(mActivity));

        // A second load right after a show yields no data.
        assertEquals(null, loadTop());
        // Worked: one data event from the first load plus one error message from the second gives
        // 2; index 1 is that message, which mentions the interval.
        assertEquals(2, mEvents.size());
        assertTrue(((String) mEvents.get(1)).contains("interval"));
    }
}
