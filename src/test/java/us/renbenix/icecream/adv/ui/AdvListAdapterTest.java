/*
 * Builds one list card from an in-app banner ad through AdvListAdapter.getView, then reads the
 * bound views back. The image loader is a process-wide singleton, so it is initialised once,
 * before the card is bound. A single-item list makes position 0 the banner itself.
 */
package us.renbenix.icecream.adv.ui;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import us.renbenix.icecream.R;
import us.renbenix.lite.adv.data.IAdvData;
import us.renbenix.lite.adv.data.InternalBannerData;

import static org.junit.Assert.assertEquals;

/** An ad card of the list: title and description bound, a house ad without the ad label. */
@RunWith(RobolectricTestRunner.class)
public class AdvListAdapterTest {

    @Test
    public void bindsHouseAdCard() {
        Application app = RuntimeEnvironment.getApplication();
        // ImageLoader keeps its configuration across tests in the same process, so init only runs
        // when no earlier test has already done it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        InternalBannerData ad = new InternalBannerData("drawable://" + R.drawable.shape_default_image, null);
        ad.setTitle("Collage");
        ad.setDesc("Make a collage");
        AdvListAdapter adapter = new AdvListAdapter(app);
        adapter.setList(Collections.<IAdvData>singletonList(ad));

        // A null convertView makes the adapter inflate a new card; a plain FrameLayout serves as
        // the parent.
        View card = adapter.getView(0, null, new FrameLayout(app));

        assertEquals("Collage", ((TextView) card.findViewById(R.id.name)).getText().toString());
        assertEquals("Make a collage", ((TextView) card.findViewById(R.id.desc)).getText().toString());
        // The house ad's card removes its ad label entirely (GONE, not merely INVISIBLE).
        assertEquals(View.GONE, card.findViewById(R.id.card_label).getVisibility());
    }
}
