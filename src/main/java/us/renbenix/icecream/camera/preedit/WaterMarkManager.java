/*
 * Builds, when the class is first used, one shared list of watermark choices from two parallel
 * tables of drawable ids and names. It also keeps the user's watermark settings in TinyPref. Entry
 * 0 is the "none" choice, and every other entry pairs a bundled drawable with two PNG paths in the
 * watermark storage directory. The other static methods each read or write their own preference
 * keys, so they need no setup beyond the list being built, and all callers share the same list
 * object.
 */
package us.renbenix.icecream.camera.preedit;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.common.tinypref.TinyPref;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.ICApplication;
import us.renbenix.icecream.R;

public class WaterMarkManager {
    private static final int DEFAULT_WATER_MARK_INDEX = 1;
    private static final String KEY_WATER_MARK = "KEY_WATER_MARK";
    private static final String KEY_WATER_MARK_LAST_INDEX = "KEY_WATER_MARK_LAST_INDEX";
    private static final String KEY_WATER_MARK_RED_POINT_MAIN = "KEY_WATER_MARK_RED_POINT_MAIN";
    private static final String KEY_WATER_MARK_RED_POINT_SETTING = "KEY_WATER_MARK_RED_POINT_SETTING";
    private static final String KEY_SHOW_CLOSE_WATER_MARK_TIPS = "KEY_SHOW_CLOSE_WATER_MARK_TIPS";

    /**
     * Must stay index-aligned with IMAGE_RESOURCE_NAME and no longer than it, because the loader
     * reads both arrays with the same index, bounded by this array's length.
     */
    private static final int[] IMAGE_RESOURCE = new int[]{
            R.drawable.ic_none,// none
            R.drawable.watermark_2_1,
            R.drawable.watermark_2_2,
            R.drawable.watermark_2_3,
            R.drawable.watermark_2_4,
            R.drawable.watermark_2_5,
            R.drawable.watermark_2_6,
            R.drawable.watermark_2_7,
            R.drawable.watermark1,
            R.drawable.watermark2,
            R.drawable.watermark3,
            R.drawable.watermark4,
            R.drawable.watermark5,
            R.drawable.watermark6,
            R.drawable.watermark9,
            R.drawable.watermark10
    };

    private static final String[] IMAGE_RESOURCE_NAME = new String[] {
            "none",
            "watermark_2_1",
            "watermark_2_2",
            "watermark_2_3",
            "watermark_2_4",
            "watermark_2_5",
            "watermark_2_6",
            "watermark_2_7",
            "watermark1",
            "watermark2",
            "watermark3",
            "watermark4",
            "watermark5",
            "watermark6",
            "watermark9",
            "watermark10"
    };




    /**
     * Shared and mutable, and getWaterMarkList hands it out directly, so per-entry state such as
     * isBlack persists across callers until clearWaterMarkListStatus resets it.
     */
    private static List<WaterMark> mList = new ArrayList<>();
    static {
        // The "none" entry is built here rather than from the tables: it gets empty paths and its
        // own two drawables.
        mList.add(new WaterMark(IMAGE_RESOURCE_NAME[0], "", "", R.drawable.shape_dash_rect, R.drawable.ic_water_none));
        // Resolved once, from the application context, at the moment the class is first used.
        String dir = StorageUtils.getInstance().getWaterMarkDir(ICApplication.getAppContext());
        for (int i=1;i<IMAGE_RESOURCE.length;i++) {
            // For example, the name "watermark_2_1" yields dir + "watermark_2_1.png" here and dir
            // + "watermark_2_1_b.png" below; the fourth argument is 0 for every table entry.
            String imagePath = dir + IMAGE_RESOURCE_NAME[i] + ".png";
            String blackImagePath = dir + IMAGE_RESOURCE_NAME[i] + "_b.png";
            mList.add(new WaterMark(IMAGE_RESOURCE_NAME[i], imagePath, blackImagePath, 0, IMAGE_RESOURCE[i]));
        }
    }

    public static void clearWaterMarkListStatus() {
        for(WaterMark mark:mList) {
            mark.isBlack = false;
        }
    }

    public static List<WaterMark> getWaterMarkList() {
        return mList;
    }

    public static void setLastWaterMarkIndex(int index) {
        TinyPref.getInstance().putInt(KEY_WATER_MARK_LAST_INDEX, index);
    }
    public static void setLastWaterMarkIndexToDefault() {
        setLastWaterMarkIndex(DEFAULT_WATER_MARK_INDEX);
    }

    public static int getLastWaterMarkIndex() {
        int position = TinyPref.getInstance().getInt(KEY_WATER_MARK_LAST_INDEX, DEFAULT_WATER_MARK_INDEX);
        // Guards against a stored index the list cannot hold: with 16 entries, a stored 20 falls
        // back to index 1, while any stored value up to 15 is returned unchanged.
        return (position >= mList.size())? DEFAULT_WATER_MARK_INDEX : position;
    }
    /**
     * Whether need watermark
     */
    public static boolean isWatermarkEnable() {
        return TinyPref.getInstance().getBoolean(KEY_WATER_MARK, true);
    }

    public static boolean switchWatermarkEnable() {
        // Reads with the same default of true as isWatermarkEnable, so the first toggle on fresh
        // preferences stores and returns false.
        boolean ret = !TinyPref.getInstance().getBoolean(KEY_WATER_MARK, true);
        TinyPref.getInstance().putBoolean(KEY_WATER_MARK, ret);
        return ret;
    }


    public static boolean isWatermarkRedPointMainPageEnable() {
        return TinyPref.getInstance().getBoolean(KEY_WATER_MARK_RED_POINT_MAIN, false);
    }

    public static boolean setWatermarkRedPointMainPageEnable(boolean value) {
        TinyPref.getInstance().putBoolean(KEY_WATER_MARK_RED_POINT_MAIN, value);
        return value;
    }

    public static boolean isWatermarkRedPointSettingPageEnable() {
        return TinyPref.getInstance().getBoolean(KEY_WATER_MARK_RED_POINT_SETTING, false);
    }

    public static boolean setWatermarkRedPointSettingPageEnable(boolean value) {
        TinyPref.getInstance().putBoolean(KEY_WATER_MARK_RED_POINT_SETTING, value);
        return value;
    }

    /**
     * Returns true only on the first call: the flag defaults to true and is then overwritten with
     * false, so every later call returns false.
     */
    public static boolean needShowCloseWatermarkTips() {
        boolean value = TinyPref.getInstance().getBoolean(KEY_SHOW_CLOSE_WATER_MARK_TIPS, true);
        if (value) {
            TinyPref.getInstance().putBoolean(KEY_SHOW_CLOSE_WATER_MARK_TIPS, false);
        }
        return value;
    }
}
