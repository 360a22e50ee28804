/*
 * Caches one AdsItem per unit id in preferences. Each entry is stored as Gson JSON plus ";" plus
 * the save time in milliseconds. getCacheAd returns the item only while it is younger than its
 * cacheTime and its images are already cached. The singleton is created lazily and takes its Gson
 * from RenlaLixManager, so that manager must be ready before the first getInstance call.
 */
package us.renbenix.advsdk.manager;

import android.text.TextUtils;

import com.google.gson.Gson;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.utils.AdvPrefUtil;

public class LaunchScreenManager {

    private final String SP_HEADER = "cache_header";

    private Gson mGson;

    private static LaunchScreenManager mLaunchScreenManager;

    /**
     * Held only in memory, so it starts false in each process.
     */
    private boolean mNeedPreload = false;

    private LaunchScreenManager() {
        this.mGson = RenlaLixManager.getInstance().getGson();
    }

    public static LaunchScreenManager getInstance() {
        if (mLaunchScreenManager == null) {
            mLaunchScreenManager = new LaunchScreenManager();
        }
        return mLaunchScreenManager;
    }

    public void saveAd(AdsItem item, String unitId) {
        // Stored as "<json>;<millis>". A later save for the same unit overwrites the earlier one.
        String adJson = mGson.toJson(item) + ";" + System.currentTimeMillis();
        AdvPrefUtil.getInstance().putString(SP_HEADER + unitId, adJson);
    }

    public AdsItem getCacheAd(String unitId) {
        String adJson = AdvPrefUtil.getInstance().getString(SP_HEADER + unitId, "");
        if (TextUtils.isEmpty(adJson)) {
            return null;
        }
        String[] cacheInfo = adJson.split(";");
        // Any ";" inside the JSON produces more than two parts. The entry is then treated as
        // absent but is not cleared.
        if (cacheInfo.length != 2) {
            return null;
        }
        String adJsonStr = cacheInfo[0];
        String times = cacheInfo[1];

        AdsItem adsItem = null;
        try {
            adsItem = mGson.fromJson(adJsonStr, AdsItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adsItem == null) {
            return null;
        }
        long originTime = Long.valueOf(times);
        long currentTime = System.currentTimeMillis();
        // Age is counted in whole seconds. For example, a save 10,000 ms ago gives 10, and with
        // cacheTime 5 the entry is erased and null returned.
        long diffTime = (currentTime - originTime) / 1000;

        if (adsItem.cacheTime < diffTime) {
            AdvPrefUtil.getInstance().putString(SP_HEADER + unitId, "");
            return null;
        }
        // An image miss returns null without erasing the entry, so a later call can succeed once
        // the images load. The icon is checked only when an icon URL is set.
        if (!RenlaLixManager.getInstance().getImageLoader().isCacheed(adsItem.image.url)) {
            return null;
        }
        if (!TextUtils.isEmpty(adsItem.iconUrl) && !RenlaLixManager.getInstance().getImageLoader().isCacheed(adsItem.iconUrl)) {
            return null;
        }
        return adsItem;
    }

    public void clearCache(String unitId) {
        // An empty value is what getCacheAd reads as no entry.
        AdvPrefUtil.getInstance().putString(SP_HEADER + unitId, "");
    }

    public void setRequirePreload(boolean needPreload) {
        this.mNeedPreload = needPreload;
    }

    public boolean requirePreload() {
        return mNeedPreload;
    }
}
