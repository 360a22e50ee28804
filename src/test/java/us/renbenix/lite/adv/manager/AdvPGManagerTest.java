/*
 * Checks that the first dauStatistic call on AdvPGManager leads to SDK registration for types "18"
 * and "12" and starts AdvTransferService. Register listeners are added after the call but before
 * the main looper is idled, and both must report success, in that order. Started services are then
 * popped from the shadow application until none are left.
 */
package us.renbenix.lite.adv.manager;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.advsdk.iinterface.ISdkRegisterListener;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.lite.adv.keepalive.AdvTransferService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvPGManagerTest {

    @Test
    public void firstUseStartsTheStrategysNetworksAndTheKeepAliveService() {
        Application app = RuntimeEnvironment.getApplication();
        // Called with 0 as the second argument; everything after this only observes results.
        AdvPGManager.getInstance().dauStatistic(app, 0);

        final List<String> events = new ArrayList<>();
        for (final String type : new String[]{"18", "12"}) {
            // Each listener is keyed by its type string and writes that type into its event, so
            // the order of results can be read from the list.
            RenlaLixManager.getInstance().getSdkRegisterManager().addSDKListener(type, new ISdkRegisterListener() {
                @Override
                public void onRegisterSuccess() {
                    events.add(type + " ok");
                }

                @Override
                public void onResisterFailed() {
                    events.add(type + " failed");
                }
            });
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Both types succeed, "18" reported before "12".
        assertEquals("[18 ok, 12 ok]", events.toString());

        List<String> started = new ArrayList<>();
        // getNextStartedService pops each started intent until it returns null; other services may
        // start too, so only containment is checked.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(AdvTransferService.class.getName()));
    }
}
