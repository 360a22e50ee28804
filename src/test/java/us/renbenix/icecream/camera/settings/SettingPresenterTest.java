/*
 * Drives the real settings fragment and its presenter inside a Robolectric activity. It checks
 * that toggling the shutter-sound, live-preview and watermark rows stores each new value and flips
 * its switch. It also checks that pressing back posts exactly one camera reload event and removes
 * the fragment. The preference, storage, ad-manager and camera-helper singletons are initialised
 * first, before any settings object is created. The presenter is wired to the fragment only
 * through its constructor, and whatever it posts lands in a plain list the test reads.
 */
package us.renbenix.icecream.camera.settings;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.camera.CameraHelper;
import us.renbenix.common.tinypref.TinyPref;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.CameraEventContract;
import us.renbenix.icecream.camera.CameraPersistence;
import us.renbenix.icecream.camera.preedit.WaterMarkManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The settings screen as the app builds it: SettingFragment with its SettingPresenter.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPresenterTest {

    /**
     * Root view of the committed fragment; it is null until the fragment is attached, and click
     * and checked look their rows up in it.
     */
    private View mRoot;

    /**
     * Drains the main looper after the click, so work the click posts to the main thread has run
     * before the next assertion.
     */
    private void click(int id) {
        mRoot.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Casts the view to SwitchCompat, so the id must name the switch itself, not the row that
     * holds it.
     */
    private boolean checked(int id) {
        return ((SwitchCompat) mRoot.findViewById(id)).isChecked();
    }

    @Test
    public void switchesPersistAndBackReloadsTheCamera() {
        Application app = RuntimeEnvironment.getApplication();
        TinyPref.init(app);
        StorageUtils.init(app);
        RenlaLixManager.getInstance().init(app);
        // Camera info is cleared before CameraHelper.init, so the helper sees no cameras; the
        // hidden mirror row asserted below depends on this.
        ShadowCamera.clearCameraInfo();
        CameraHelper.init();
        // Receives whatever the presenter posts through its third constructor argument; only the
        // reload event on back is expected.
        final List<Object> posted = new ArrayList<>();
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        SettingFragment fragment = SettingFragment.newInstance();
        CameraPersistence persistence = new CameraPersistence();
        // The presenter is not kept; the test reaches it only through the fragment and the posted
        // list.
        new SettingPresenter(persistence, fragment, posted::add);
        // commitNow attaches the fragment synchronously, so getView on the next line is not null.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "SettingFragment").commitNow();
        mRoot = fragment.getView();

        // Without a second camera there is nothing to mirror, and no strategy names a lock screen ad.
        assertEquals(View.GONE, mRoot.findViewById(R.id.more_setting_mirror_item).getVisibility());
        assertEquals(View.GONE, mRoot.findViewById(R.id.more_setting_charging_lock_item).getVisibility());
        // Starting values are read rather than assumed, so the test holds whatever is stored; each
        // click must invert them.
        boolean sound = persistence.isShutterSoundEnable();
        boolean live = persistence.isLivePreview();
        boolean watermark = WaterMarkManager.isWatermarkEnable();
        assertEquals(sound, checked(R.id.more_setting_shutter_sound_switch));

        click(R.id.more_setting_shutter_sound_item);
        click(R.id.more_setting_live_item);
        click(R.id.more_setting_watermark_item);
        // Fresh CameraPersistence objects show that the new values reached storage, not just the
        // presenter's own instance.
        assertEquals(!sound, new CameraPersistence().isShutterSoundEnable());
        assertEquals(!live, new CameraPersistence().isLivePreview());
        assertEquals(!watermark, WaterMarkManager.isWatermarkEnable());
        assertEquals(!sound, checked(R.id.more_setting_shutter_sound_switch));
        assertEquals(!live, checked(R.id.more_setting_live_switch));
        assertEquals(!watermark, checked(R.id.more_setting_watermark_switch));

        // Back is consumed while the fragment is shown; this is the only step that posts an event.
        assertTrue(fragment.onBackPressed());
        // Three settings changed, yet only one reload is posted, and only on back.
        assertEquals(1, posted.size());
        assertTrue(posted.get(0) instanceof CameraEventContract.ReloadCameraSettingEvent);
        // The removal is queued as a transaction; running it lets isAdded report false, after
        // which back is no longer consumed.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(fragment.isAdded());
        assertFalse(fragment.onBackPressed());
    }
}
