/*
 * Checks that an impression task requests every impression URL of an ad in list order, and that a
 * click task requests the click URL only when its count mode allows it. The requests go to a local
 * mock HTTP server, which records the path of each one.
 */
package us.renbenix.advsdk.network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AdvImpressionTaskTest {

    @Test
    public void impressionsAndEnabledClicksCallTheUrlsTheAdGives() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        // Three empty 200 responses, one for each request the test expects: two impressions and
        // one enabled click.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse());
        }
        AdsItem item = new AdsItem();
        item.impression = Arrays.asList(server.url("/imp1").toString(), server.url("/imp2").toString());
        item.click = Collections.singletonList(server.url("/click").toString());

        new AdvImpressionTask(RuntimeEnvironment.getApplication(), item, null).execute();
        // This task is built with DISABLE, so it is expected to send nothing. The only /click the
        // server sees comes from the NORMAL task below.
        new AdvClickTask(RuntimeEnvironment.getApplication(), item, null, RenlaLixConstants.CountMode.DISABLE).execute();
        new AdvClickTask(RuntimeEnvironment.getApplication(), item, null, RenlaLixConstants.CountMode.NORMAL).execute();

        assertEquals("/imp1", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals("/imp2", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals("/click", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // Half a second with no fourth request is the proof that the DISABLE click task made no
        // call.
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
        server.shutdown();
    }
}
