/*
 * Keeps one shared registry of effect items and their categories, and decides which bundled asset
 * groups still need copying to disk. init takes a category map and flattens its items into a
 * key-ordered map, optionally adding a selected effect. load then loads each item once, sets a
 * flag and wakes threads blocked in isLoadedBlocked. loadDiskEffect instead rebuilds the item map
 * from PNG files in a directory, while the static methods compare version numbers stored in
 * TinyPref against constants to drive copying.
 */
package us.renbenix.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import us.renbenix.common.Preconditions;
import us.renbenix.common.log.L;
import us.renbenix.common.tinypref.TinyPref;
import us.renbenix.common.util.FileUtils;
import us.renbenix.common.util.StorageUtils;

public class PGEffectManager {
    /**
     * Soften strength given to every item built by loadDiskEffect.
     */
    public static final int DEF_SOFTEN_STRENGTH = 30;
    private static final int DEF_EFFECT_STRENGTH = 70;
    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static final PGEffectManager INSTANCE = new PGEffectManager();
    /**
     * Keys listed here get mode 1 from getEffectMode; every other key, listed nowhere or not, gets
     * mode 0.
     */
    private static final String[] LUT_MODE_1_KEY_ARRAY = new String[]{
            "vsco1",
            "vsco2",
            "vsco3",
            "vsco4",
            "vsco5",
            "vsco6",
            "vsco7",
            "vsco8",
            "vsco9",

            "foodz_bq1",
            "foodz_bq2",
            "foodz_bq3",
            "foodz_ch1",
            "foodz_ch2",
            "foodz_ch3",
            "foodz_ch4",
            "foodz_cr1",
            "foodz_cr2",
            "foodz_fe1",
            "foodz_fr2",
            "foodz_fr3",
            "foodz_fr4",
            "foodz_ro1",
            "foodz_ro2",
            "foodz_ro4",
            "foodz_ro5",
            "foodz_sw1",
            "foodz_sw2",
            "foodz_sw3",
            "foodz_sw4",
            "foodz_tr1",
            "foodz_tr2",
            "foodz_tr3",
            "foodz_tr4",
            "foodz_yu1",
            "foodz_yu2",
            "foodz_yu3",
            "foodz_yu4",
            "foodz_yu5",
    };

    /**
     * Filled once from the array by the static block below, so getEffectMode is a set membership
     * test; a repeated array entry would simply collapse.
     */
    private static Set<String> sMode1KeySet = new HashSet<>();

    static {
        for (String key : LUT_MODE_1_KEY_ARRAY) {
            sMode1KeySet.add(key);
        }
    }

    /**
     * Volatile so the unlocked fast-path reads in load and isLoadedBlocked see a true written by
     * another thread; nothing here ever resets it to false.
     */
    private volatile boolean mIsLoaded;
    //lut资源版本
    static final int EFFECT_IMG_VERSION = 2;
    /**
     * Each version constant is compared with its stored TinyPref value, so raising one makes
     * needPrepareResources true and prepareResources copy that group again.
     */
    static final int WATER_MARK_VERSION = 7;
    //shader文件是否准备版本号
    public static final int SHADER_VERSION = 1;
    //texture文件是否准备版本号
    public static final int TEXTURE_VERSION = 2;
    public static final String KEY_PREPARE_EFFECT_IMG_VERSION = "KEY_PREPARE_EFFECT_IMG_VERSION";
    /**
     * Despite its name, this key stores TEXTURE_VERSION.
     */
    public static final String KEY_PREPARE_RESOURCES_VERSION = "KEY_PREPARE_RESOURCE_VERSION";
    public static final String KEY_PREPARE_SHADER_VERSION = "KEY_PREPARE_SHADER_VERSION";
    public static final String KEY_PREPARE_WATER_MARK_VERSION = "KEY_PREPARE_WATER_MARK_VERSION";

    //增加或修改Lut时标志位
    public static final String KEY_APPEND_EFFECT_IMG = "KEY_APPEND_EFFECT_IMG";
    //修改的category key列表
    private static List<String> sModifiedEffectImgCategoryKeyList;

    /**
     * Built from the values of mEffectCategoryMap, so category order follows that map's iteration
     * order.
     */
    private List<EffectCategory> mEffectCategoryList;
    private Map<String, EffectCategory> mEffectCategoryMap;
    /**
     * Insertion ordered, so getEffects lists items category by category; a later item with an
     * existing key replaces the value but keeps the earlier position.
     */
    private Map<String, EffectItem> mEffectMap = new LinkedHashMap<>();

    public static PGEffectManager getInstance() {
        return INSTANCE;
    }

    private PGEffectManager() {

    }

    /**
     * Null for a null or empty id, and before init has supplied a map.
     */
    public
    EffectCategory getEffectCategoryById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        if (mEffectCategoryMap != null) {
            return mEffectCategoryMap.get(id);
        }
        return null;
    }

    /**
     * Linear scan using contains, so matching is by equals and the first category holding the item
     * wins.
     */
    public EffectCategory getEffectCategoryByEffectItem(EffectItem item) {
        if (item == null) {
            return null;
        }
        if (mEffectCategoryList != null) {
            for (EffectCategory category : mEffectCategoryList) {
                if (category.getEffectItems().contains(item)) {
                    return category;
                }
            }
        }
        return null;
    }

    public EffectItem getEffectById(String id) {
        return mEffectMap.get(id);
    }

    /**
     * Returns a fresh list, so callers cannot change the map through it.
     */
    public List<EffectItem> getEffects() {
        return new ArrayList<>(mEffectMap.values());
    }

    /**
     * Returns the internal list itself, null before init.
     */
    public List<EffectCategory> getEffectCategories() {
        return mEffectCategoryList;
    }


    public Map<String, EffectCategory> getEffectCategoryMap() {
        return mEffectCategoryMap;
    }

    //根据分类初始化效果列表
    public void init(@NonNull Map<String, EffectCategory> mEffectCategoryMap, EffectItem selectedEffect) {
        // The caller's map is kept by reference, so its later changes show through
        // getEffectCategoryMap and getEffectCategoryById, but not through mEffectCategoryList or
        // mEffectMap.
        Preconditions.checkNotNull(mEffectCategoryMap);
        final long curTime = System.currentTimeMillis();
        // Drops items left by an earlier init or loadDiskEffect.
        mEffectMap.clear();
        mEffectCategoryList = new ArrayList<>();
        this.mEffectCategoryMap = mEffectCategoryMap;
        for (EffectCategory category : mEffectCategoryMap.values()) {
            mEffectCategoryList.add(category);
        }

        for (int i = 0; i < mEffectCategoryList.size(); i++) {
            for (EffectItem item : mEffectCategoryList.get(i).getEffectItems()) {
                mEffectMap.put(item.key, item);
            }
        }

        //额外加入选中的效果
        if (selectedEffect != null) {
            // Put after all category items: a new key is appended last, while a key already
            // present has its value replaced in place.
            mEffectMap.put(selectedEffect.key, selectedEffect);
        }

        L.d("loadInternalEffectByCategory consume:" + (System.currentTimeMillis() - curTime));

    }

    /**
     * Fast path returns without locking once loaded. Otherwise it waits on the instance monitor
     * once, so an interrupt or a spurious wakeup returns whatever the flag holds then, possibly
     * false.
     */
    public boolean isLoadedBlocked() {
        if (mIsLoaded) {
            return true;
        }
        // Checking again under the lock avoids waiting forever if load set the flag and notified
        // between the fast check and here, since load does both under this same lock.
        synchronized (PGEffectManager.this) {
            if (!mIsLoaded) {
                try {
                    PGEffectManager.this.wait();
                } catch (InterruptedException exception) {
                    return mIsLoaded;
                }
            }
        }
        return mIsLoaded;
    }

    /**
     * Items load outside the lock; only then is the flag set and notifyAll called under it, so
     * waiters wake after every item has loaded. Called before init, it loads whatever mEffectMap
     * holds, possibly nothing.
     */
    public void load(final Context context) {
        if (mIsLoaded) {
            return;
        }
        // Items added later are not loaded by further calls, because the flag makes load return
        // early.
        loadInternalEffect(context);
        synchronized (PGEffectManager.this) {
            mIsLoaded = true;
            notifyAll();
        }
    }

    private void loadInternalEffect(Context context) {
        final long loadTime = System.currentTimeMillis();
        for (EffectItem item : mEffectMap.values()) {
            item.load(context);
        }
        L.d("loadInternalEffect consume:" + (System.currentTimeMillis() - loadTime));
    }

    /**
     * Replaces all items with one per PNG file, keyed by the full file name including the
     * extension; categories are left as they were.
     */
    public void loadDiskEffect(File dir) {
        mEffectMap.clear();
        // 读取文件
        FilenameFilter pngFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".png");
            }
        };

        File[] lutFiles = dir.listFiles(pngFilter);
        if (lutFiles != null && lutFiles.length > 0) {
            // The map was just cleared, so this counter starts at 0, counts only files that were
            // read, and is used only for logging.
            int diskIndex = mEffectMap.size();
            InputStream is = null;
            for (int i = 0; i < lutFiles.length; i++) {
                try {
                    File file = lutFiles[i];
                    String key = file.getName();
                    is = new FileInputStream(file);
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    mEffectMap.put(key, new EffectItem(key, "normal", key, bitmap, DEF_EFFECT_STRENGTH, DEF_SOFTEN_STRENGTH));
                    L.d("Start lut:[" + diskIndex + "]" + key);
                    diskIndex++;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            // Resetting to null after closing keeps the finally block of a later
                            // iteration, whose open failed, from closing this stream again.
                            is.close();
                            is = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // listFiles gives null for a missing or unreadable directory; that and an empty
            // directory only log, leaving the map empty.
            L.e("No lut files found in " + dir);
        }
    }


    /**
     * 是否需要准备资源
     */
    public static boolean needPrepareResources() {
        // Stored values default to 0, so on a fresh install every version check is pending.
        // Returns at the first pending check; the append flag is checked last.
        if (TinyPref.getInstance().getInt(KEY_PREPARE_EFFECT_IMG_VERSION, 0) < EFFECT_IMG_VERSION) {
            return true;
        }
        if (TinyPref.getInstance().getInt(KEY_PREPARE_RESOURCES_VERSION, 0) < TEXTURE_VERSION) {
            return true;
        }
        if (TinyPref.getInstance().getInt(KEY_PREPARE_SHADER_VERSION, 0) < SHADER_VERSION) {
            return true;
        }
        if (TinyPref.getInstance().getInt(KEY_PREPARE_WATER_MARK_VERSION, 0) < WATER_MARK_VERSION) {
            return true;
        }
        if (TinyPref.getInstance().getBoolean(KEY_APPEND_EFFECT_IMG)) {
            return true;
        }
        return false;
    }

    public static boolean needPrepareEffectImg() {
        return TinyPref.getInstance().getInt(KEY_PREPARE_EFFECT_IMG_VERSION, 0) < EFFECT_IMG_VERSION;
    }

    public static boolean needAppendOrModifyEffectImg() {
        return TinyPref.getInstance().getBoolean(KEY_APPEND_EFFECT_IMG, false);
    }

    public static void setNeedAppendOrModifyEffectImg(boolean isAppendEffectImg) {
        TinyPref.getInstance().putBoolean(KEY_APPEND_EFFECT_IMG, isAppendEffectImg);
    }

    /**
     * Kept only in a static field, so unlike the TinyPref flags it does not survive the process.
     */
    public static void setModifiedEffectImgCategoryKeyList(List<String> categoryKeyList) {
        sModifiedEffectImgCategoryKeyList = categoryKeyList;
    }

    public static List<String> getModifiedEffectImgCategoryKeyList() {
        return sModifiedEffectImgCategoryKeyList;
    }

    /**
     * prepareResources never writes this version, so callers must mark image preparation done
     * themselves.
     */
    public static void setPrepareEffectImgVersion() {
        TinyPref.getInstance().putInt(KEY_PREPARE_EFFECT_IMG_VERSION, EFFECT_IMG_VERSION);
    }

    /**
     * 资源准备，拷贝assets至磁盘
     */
    public static void prepareResources(Context context) {
        // Each group's version is stored only on success, so a failed copy is retried next call.
        // Example: stored texture version 1 is below 2, so the copy runs; on success 2 is stored
        // and later calls skip it.
        if (TinyPref.getInstance().getInt(KEY_PREPARE_RESOURCES_VERSION, 0) < TEXTURE_VERSION) {
            long startTime, endTime;
            startTime = System.currentTimeMillis();

            // 拷贝Texture文件
            boolean resourceSuccess = FileUtils.copyAssetsIfNotExists(
                    context, "texture",
                    StorageUtils.getInstance().getTextureDir(context));
            endTime = System.currentTimeMillis();
            if (resourceSuccess) {
                TinyPref.getInstance().putInt(KEY_PREPARE_RESOURCES_VERSION, TEXTURE_VERSION);
            }
            L.d("prepareResources, resourceSuccess:" + resourceSuccess + ", consume:" + (endTime - startTime));
        }

        if (TinyPref.getInstance().getInt(KEY_PREPARE_SHADER_VERSION, 0) < SHADER_VERSION) {
            long startTime, endTime;
            startTime = System.currentTimeMillis();

            // 拷贝shader文件
            boolean shaderSuccess = FileUtils.copyAssetsIfNotExists(
                    context, "shader",
                    StorageUtils.getInstance().getShaderDir(context));

            endTime = System.currentTimeMillis();

            if (shaderSuccess) {
                TinyPref.getInstance().putInt(KEY_PREPARE_SHADER_VERSION, SHADER_VERSION);
            }

            L.d("prepareResources, shaderSuccess:" + shaderSuccess + ", consume:" + (endTime - startTime));
        }

        // The watermark group uses FileUtils.copyAssets, unlike the copyAssetsIfNotExists call of
        // the other two groups.
        if (TinyPref.getInstance().getInt(KEY_PREPARE_WATER_MARK_VERSION, 0) < WATER_MARK_VERSION) {
            long startTime, endTime;
            startTime = System.currentTimeMillis();

            // 拷贝watermark文件
            boolean watermarkSucess = FileUtils.copyAssets(
                    context, "watermark",
                    StorageUtils.getInstance().getWaterMarkDir(context));

            endTime = System.currentTimeMillis();

            if (watermarkSucess) {
                TinyPref.getInstance().putInt(KEY_PREPARE_WATER_MARK_VERSION, WATER_MARK_VERSION);
            }

            L.d("prepareResources, watermarkSuccess:" + watermarkSucess + ", consume:" + (endTime - startTime));
        }
    }

    /**
     * Example: "vsco3" gives 1; "foodz_ro3" is not listed and gives 0; a null key is not in the
     * HashSet and gives 0.
     */
    public static int getEffectMode(String effectKey) {
        if (sMode1KeySet.contains(effectKey)) {
            return 1;
        }
        return 0;
    }
}
