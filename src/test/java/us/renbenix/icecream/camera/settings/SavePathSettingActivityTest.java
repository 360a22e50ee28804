/*
 * Tests SavePathSettingActivity on a temporary folder tree, passing that tree's root and a
 * starting folder as extras. It checks which entries are listed, how up and back move between
 * folders, and that confirming returns the chosen folder and saves it as the picture save
 * directory. It also checks that outside the given root, going up stops at the filesystem's top
 * folder.
 */
package us.renbenix.icecream.camera.settings;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavePathSettingActivityTest {

    /**
     * Fresh folder per test, deleted afterwards, so the tree built in setUp is always the same.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;

    /**
     * The tree is root with b/inner, A, .hidden, lost+found and file.txt, so only A and b qualify
     * for the list.
     */
    @Before
    public void setUp() throws Exception {
        StorageUtils.init(RuntimeEnvironment.getApplication());
        root = tmp.newFolder("root");
        new File(root, "b/inner").mkdirs();
        new File(root, "A").mkdirs();
        new File(root, ".hidden").mkdirs();
        new File(root, "lost+found").mkdirs();
        new File(root, "file.txt").createNewFile();
    }

    /**
     * The activity is set up and the looper is stepped so the list and path label are filled
     * before returning.
     */
    private Activity launch(File select) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavePathSettingActivity.class);
        intent.putExtra(SavePathSettingActivity.KEY_SELECT_PATH, select.getAbsolutePath());
        intent.putExtra(SavePathSettingActivity.KEY_ROOT_PATH, root.getAbsolutePath());
        Activity activity = Robolectric.buildActivity(SavePathSettingActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private String shown(Activity activity) {
        return ((TextView) activity.findViewById(R.id.current_path)).getText().toString();
    }

    private Toolbar toolbar(Activity activity) {
        return (Toolbar) activity.findViewById(R.id.toolbar);
    }

    @Test
    public void returnsTheChosenFolder() {
        Activity activity = launch(root);
        ListView list = (ListView) activity.findViewById(R.id.path_list);
        // Hidden folders, lost+found and files are left out; names sort ignoring case.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        File b = new File(root, "b");
        assertEquals(b.getAbsolutePath(), shown(activity));

        // Steps the looper so the toolbar menu is rebuilt for the new folder before the confirm
        // item is used.
        ShadowLooper.idleMainLooper();
        assertTrue(toolbar(activity).getMenu().performIdentifierAction(R.id.action_confirm_setting_save_path, 0));

        String expected = b.getAbsolutePath() + File.separator;
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(expected, shadowOf(activity).getResultIntent().getStringExtra(SavePathSettingActivity.KEY_SELECT_PATH));
        assertEquals(expected, StorageUtils.getInstance().getPictureSaveDir());
    }

    @Test
    public void refusesToLeaveTheRoot() {
        Activity activity = launch(new File(root, "b/inner"));
        View up = activity.findViewById(R.id.last_level_layout);
        assertEquals(View.VISIBLE, up.getVisibility());

        up.performClick();
        ShadowLooper.idleMainLooper();
        up.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(root.getAbsolutePath(), shown(activity));
        // At the root neither the up row nor the confirm item is offered.
        assertEquals(View.GONE, up.getVisibility());
        assertNull(toolbar(activity).getMenu().findItem(R.id.action_confirm_setting_save_path));

        // Back retraces the visits (inner, b, root) before it leaves.
        activity.onBackPressed();
        assertEquals(new File(root, "b").getAbsolutePath(), shown(activity));
        activity.onBackPressed();
        assertEquals(new File(root, "b/inner").getAbsolutePath(), shown(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void outsideTheRootUpStopsAtTheTopFolder() {
        File top = File.listRoots()[0];
        Activity activity = launch(top);
        activity.findViewById(R.id.last_level_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(top.getAbsolutePath(), shown(activity));
    }
}
