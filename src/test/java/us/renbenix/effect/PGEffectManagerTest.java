/*
 * Checks the effect manager's two jobs. The first is copying textures, shaders and watermarks from
 * assets into the storage folders, where a separate thumbnail version decides whether preparing is
 * still needed. The second is loading the effect table on one thread while another thread waits on
 * it, then looking up effects and categories by id.
 */
package us.renbenix.effect;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import us.renbenix.common.tinypref.TinyPref;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.effecttable.EffectTable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PGEffectManagerTest {

    private Application app;

    @Before
    public void setUp() {
        // Both singletons are given the application before each test, because the test calls
        // StorageUtils.getInstance directly.
        app = RuntimeEnvironment.getApplication();
        TinyPref.init(app);
        StorageUtils.init(app);
    }

    @Test
    public void preparesResourcesFromAssetsOnce() {
        assertTrue(PGEffectManager.needPrepareResources());

        PGEffectManager.prepareResources(app);
        StorageUtils storage = StorageUtils.getInstance();
        assertTrue(new File(storage.getTextureDir(app), "texture_1.png").isFile());
        assertTrue(new File(storage.getShaderDir(app), "effect.fs").isFile());
        // The watermark path is built by string concatenation, so this check relies on
        // getWaterMarkDir ending with a separator.
        assertTrue(new File(storage.getWaterMarkDir(app) + "watermark1_b.png").isFile());
        // The effect thumbnails are still to be made.
        assertTrue(PGEffectManager.needPrepareResources());
        assertTrue(PGEffectManager.needPrepareEffectImg());

        // Recording the thumbnail version clears the last outstanding need, so nothing is left to
        // prepare after it.
        PGEffectManager.setPrepareEffectImgVersion();
        assertFalse(PGEffectManager.needPrepareResources());
    }

    @Test
    public void loadsTheEffectTableAndReleasesWaiters() throws Exception {
        final PGEffectManager manager = PGEffectManager.getInstance();
        manager.init(EffectTable.getEffectCategoryMap(), null);
        // load runs on its own thread so that the test thread can make the waiting call while the
        // load is under way.
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                manager.load(app);
            }
        });
        loader.start();
        // The waiting call must return true, whether the loader is still working or already done.
        // join then makes sure load has ended before the lookups below.
        assertTrue(manager.isLoadedBlocked());
        loader.join();

        EffectItem vsco1 = manager.getEffectById("vsco1");
        assertEquals("vsco", manager.getEffectCategoryByEffectItem(vsco1).key);
        assertEquals(EffectTable.NORMAL, manager.getEffectById("normal"));
        assertTrue(EffectTable.isVipFilter(manager.getEffectCategoryById("foodz").key));
        assertEquals(1, PGEffectManager.getEffectMode(vsco1.key));
    }
}
