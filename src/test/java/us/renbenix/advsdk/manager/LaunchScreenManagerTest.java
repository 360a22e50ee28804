/*
 * Checks LaunchScreenManager's cache rule: a saved ad is returned only while its cache time is
 * valid and its image URL is in the ImageLoader disk cache, and clearCache removes it. Three unit
 * ids cover a valid ad, a missing image and a negative cache time.
 */
package us.renbenix.advsdk.manager;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

import us.renbenix.advsdk.bean.AdsItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LaunchScreenManagerTest {

    /**
     * Builds a splash ad with only the fields used here: placement, cache time and image URL.
     */
    private static AdsItem ad(String imageUrl, long cacheTime) {
        AdsItem item = new AdsItem();
        item.placementId = "splash";
        item.cacheTime = cacheTime;
        item.image = new AdsItem.Image();
        item.image.url = imageUrl;
        return item;
    }

    @Test
    public void cachedAdIsServedOnlyWhileFreshAndWithItsImageOnDisk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RenlaLixManager.getInstance().init(app);
        // ImageLoader is a singleton, so it is initialised only when it is not set up yet.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        // Only a.png is put on disk, as one byte; missing.png never is.
        ImageLoader.getInstance().getDiskCache().save("http://img/a.png", new ByteArrayInputStream(new byte[]{1}), null);
        LaunchScreenManager manager = LaunchScreenManager.getInstance();

        manager.saveAd(ad("http://img/a.png", 60), "u1");
        manager.saveAd(ad("http://img/missing.png", 60), "u2");
        // Same image as u1, but with a cache time of -1.
        manager.saveAd(ad("http://img/a.png", -1), "u3");

        // u1 has both a valid time and its image on disk.
        assertEquals("splash", manager.getCacheAd("u1").placementId);
        // u2 fails only because its image is not in the disk cache.
        assertNull(manager.getCacheAd("u2"));
        // u3 fails only on its cache time.
        assertNull(manager.getCacheAd("u3"));
        // u1 is saved again so that its removal below comes from clearCache alone.
        manager.saveAd(ad("http://img/a.png", 60), "u1");
        manager.clearCache("u1");
        assertNull(manager.getCacheAd("u1"));
    }
}
