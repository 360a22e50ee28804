/*
 * Routes ad requests through one control per network. addControl stores a control under its sdk
 * type and starts its SDK, feeding the outcome to SdkRegisterManager, which records it and tells
 * waiting listeners on the main thread. loadAd looks up the unit's StrategyItem, enforces the show
 * gap, and hands the waterfall to a Waterfall that tries entries in order until one loads or the
 * list runs out. init must run first: it sets the application context that AdvPrefUtil, the
 * broadcast manager and the default context of loadAd rely on.
 */
package us.renbenix.advsdk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsNativeRequest;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.iinterface.IPgInnerListener;
import us.renbenix.advsdk.iinterface.IPgSdkControl;
import us.renbenix.advsdk.iinterface.ISdkInitCallback;
import us.renbenix.advsdk.iinterface.ISdkRegisterListener;
import us.renbenix.advsdk.statistic.growingio.GrowingIOStatistic;
import us.renbenix.advsdk.utils.AdvLog;
import us.renbenix.advsdk.utils.AdvPrefUtil;
import us.renbenix.advstrategy.RenlaLixStrategyManager;
import us.renbenix.advstrategy.strategybean.StrategyItem;

/**
 * The mediation hub: keeps one control per network (by getSdkType), starts their SDKs, and serves
 * a unit id by walking its waterfall until a network fills.
 */
public class RenlaLixManager {
    /**
     * Created eagerly, so getInstance never returns null, but getContext stays null until init
     * runs.
     */
    private static final RenlaLixManager sInstance = new RenlaLixManager();

    private Context mContext;
    private final Gson mGson = new Gson();
    /**
     * Keyed by getSdkType; the waterfall looks controls up by String.valueOf(loadSDK), so a
     * network's sdk type string must equal that form to ever be used.
     */
    private final Map<String, IPgSdkControl> mControls = new HashMap<>();
    private final ImageLoaderHelper mImageLoader = new ImageLoaderHelper();
    private final AppRunParams mAppRunParams = new AppRunParams();
    private final BroadCastManager mBroadCastManager = new BroadCastManager();
    private final SdkRegisterManager mSdkRegisterManager = new SdkRegisterManager();

    public static RenlaLixManager getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        mContext = context.getApplicationContext();
        // A repeated init forgets every control and every recorded SDK outcome, but listeners
        // still waiting in SdkRegisterManager stay queued for the next onRegistered.
        mControls.clear();
        mSdkRegisterManager.mStates.clear();
    }

    public Context getContext() {
        return mContext;
    }

    public Gson getGson() {
        return mGson;
    }

    public ImageLoaderHelper getImageLoader() {
        return mImageLoader;
    }

    public AppRunParams getAppRunParams() {
        return mAppRunParams;
    }

    public BroadCastManager getBroadCastManager() {
        return mBroadCastManager;
    }

    public SdkRegisterManager getSdkRegisterManager() {
        return mSdkRegisterManager;
    }

    /**
     * Keeps the control for its network and starts the network's SDK; the SDK-register listeners
     * of that type hear the outcome.
     */
    public void addControl(final IPgSdkControl control) {
        // Only the map update is locked, since Waterfall.next reads mControls under the same lock
        // from whatever thread a request answers on.
        synchronized (this) {
            // A second control of the same sdk type replaces the first in the map.
            mControls.put(control.getSdkType(), control);
        }
        // Turns the control's init outcome into an SdkRegisterManager record, which stores it and
        // wakes that type's listeners.
        final ISdkInitCallback callback = new ISdkInitCallback() {
            @Override
            public void onSuccess(String sdkType) {
                mSdkRegisterManager.onRegistered(sdkType, true);
            }

            @Override
            public void onFailed(String sdkType) {
                mSdkRegisterManager.onRegistered(sdkType, false);
            }
        };
        // The control decides the thread: a background thread only when it allows it, otherwise
        // initSdk runs right here on the caller's thread.
        if (control.isAllowBackThread()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    control.initSdk(callback);
                }
            }).start();
        } else {
            control.initSdk(callback);
        }
    }

    /**
     * Asks the unit's waterfall for an ad. The listener gets the first network's ad that loads,
     * or one failure when every network failed, the unit has no strategy, or the unit's last show
     * is within its getadInterval.
     */
    public void loadAd(Context context, String unitId, Map<String, Object> extraParams, IPgInnerListener listener) {
        // A null context falls back to the application context from init.
        Context ctx = context != null ? context : mContext;
        StrategyItem item = RenlaLixStrategyManager.getInstance().getStrategyKeeper(ctx).getStrategyItem(unitId);
        // A unit missing from the strategy, or with no waterfall entries, fails at once without
        // contacting any network.
        if (item == null || item.waterfall == null || item.waterfall.isEmpty()) {
            listener.onAdFailed("no strategy for " + unitId);
            return;
        }
        // The gap is in seconds. Example: getadInterval 30 and a last show 10 s ago gives 10000 <
        // 30000, so the request fails; a unit with no stored show time reads 0 and always passes.
        if (item.getadInterval > 0) {
            long last = AdvPrefUtil.getInstance().getLong(RenlaLixConstants.SharePrekey.SP_KEY_LAST_AD_SHOW_TIME + unitId, 0);
            if (System.currentTimeMillis() - last < item.getadInterval * 1000) {
                listener.onAdFailed("within the show interval of " + unitId);
                return;
            }
        }
        // A new Waterfall per call, so concurrent requests for the same unit keep their own
        // position.
        new Waterfall(ctx, unitId, item.waterfall, extraParams, listener).next();
    }

    /**
     * Walks one request's entries: mIndex is the next entry to try, and mDone is set once an ad
     * loaded or the list ran out, after which load answers are dropped.
     */
    private class Waterfall implements IPgInnerListener {
        private final Context mCtx;
        private final String mUnitId;
        private final List<AdsItem> mItems;
        private final Map<String, Object> mExtraParams;
        private final IPgInnerListener mListener;
        private int mIndex;
        private boolean mDone;

        Waterfall(Context ctx, String unitId, List<AdsItem> items, Map<String, Object> extraParams, IPgInnerListener listener) {
            mCtx = ctx;
            mUnitId = unitId;
            mItems = items;
            mExtraParams = extraParams;
            mListener = listener;
        }

        void next() {
            // mIndex advances before the entry is used, so after the increment it holds the
            // 1-based position of the entry now loading.
            while (mIndex < mItems.size()) {
                AdsItem adsItem = mItems.get(mIndex++);
                IPgSdkControl control;
                synchronized (RenlaLixManager.this) {
                    control = mControls.get(String.valueOf(adsItem.loadSDK));
                }
                // Entries whose network has no control are skipped silently, yet still counted in
                // mIndex.
                if (control == null) {
                    continue;
                }
                AbsNativeRequest request = control.createObject(adsItem);
                request.setContext(mCtx);
                request.setIds(new StrategySettingData(mUnitId));
                // Each request gets its own Step, so only its first answer can move this waterfall
                // on.
                request.setListener(new Step());
                request.setExtraParams(mExtraParams);
                // Reports unit, 1-based position and sdk type; the first entry with loadSDK 3 on
                // unit "u" reports "u_1_3".
                GrowingIOStatistic.reportGrowingIO(RenlaLixConstants.GrowingIOKey.KEY_WATERFALL_ORDER, mUnitId + "_" + mIndex + "_" + adsItem.loadSDK);
                // A false result stops the loop to wait for the Step's answer; a true result goes
                // straight on to the next entry.
                if (!request.loadAd()) {
                    return;
                }
            }
            // Reached only when no entry left the loop waiting, so the caller gets exactly one
            // failure.
            mDone = true;
            mListener.onAdFailed("no fill for " + mUnitId);
        }

        @Override
        public void onAdLoaded(AbsPgNative nativeAd) {
            // Ignores any load after the request already finished, so the caller hears one outcome
            // only.
            if (mDone) {
                return;
            }
            mDone = true;
            mListener.onAdLoaded(nativeAd);
        }

        @Override
        public void onAdFailed(String msg) {
            // After a success or the final failure, a late failure must not restart the walk.
            if (mDone) {
                return;
            }
            AdvLog.Log(mUnitId + " waterfall step " + mIndex + " failed: " + msg);
            // Resumes at mIndex, the entry after the one that failed.
            next();
        }

        @Override
        public void onAdClicked(AbsPgNative nativeAd) {
            // Clicks and rewards pass through even after mDone, since they belong to an ad already
            // shown.
            mListener.onAdClicked(nativeAd);
        }

        @Override
        public void onRewardVideoSuccess(AbsPgNative nativeAd) {
            mListener.onRewardVideoSuccess(nativeAd);
        }

        /**
         * One step's listener: takes only its own request's first load answer, so a late or
         * repeated answer of an earlier step cannot end or skip the step now loading.
         */
        private class Step implements IPgInnerListener {
            private boolean mAnswered;

            @Override
            public void onAdLoaded(AbsPgNative nativeAd) {
                if (!mAnswered) {
                    mAnswered = true;
                    Waterfall.this.onAdLoaded(nativeAd);
                }
            }

            @Override
            public void onAdFailed(String msg) {
                if (!mAnswered) {
                    mAnswered = true;
                    Waterfall.this.onAdFailed(msg);
                }
            }

            @Override
            public void onAdClicked(AbsPgNative nativeAd) {
                Waterfall.this.onAdClicked(nativeAd);
            }

            @Override
            public void onRewardVideoSuccess(AbsPgNative nativeAd) {
                Waterfall.this.onRewardVideoSuccess(nativeAd);
            }
        }
    }

    /**
     * Tells whether an image is in Universal-Image-Loader's disk cache.
     */
    public static class ImageLoaderHelper {
        public boolean isCacheed(String url) {
            // An empty URL or an uninitialised ImageLoader counts as not cached, so the disk cache
            // is looked up only on a loader that has been set up.
            if (TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited()) {
                return false;
            }
            return DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) != null;
        }
    }

    /**
     * Counts the ads shown, across runs.
     */
    public static class AppRunParams {
        public void addShowTimes() {
            AdvPrefUtil pref = AdvPrefUtil.getInstance();
            // Read, add one, write back: a count of 4 becomes 5.
            pref.putLong(RenlaLixConstants.DataBaseKey.DB_KEY_SHOW, pref.getLong(RenlaLixConstants.DataBaseKey.DB_KEY_SHOW, 0) + 1);
        }
    }

    /**
     * Hands package install and removal broadcasts to the networks' receivers.
     */
    public class BroadCastManager {
        /**
         * Uses the context from init, so init must have run first.
         */
        public void registerBroadcast(BroadcastReceiver receiver) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: data URI, and a filter without this scheme would
            // not match them.
            filter.addDataScheme("package");
            mContext.registerReceiver(receiver, filter);
        }
    }

    /**
     * Tells listeners, by sdk type, whether that network's SDK started; a listener added after the
     * outcome hears it at once. Each listener hears once.
     */
    public static class SdkRegisterManager {
        /**
         * Last outcome per sdk type; once present, new listeners hear it straight away instead of
         * being queued.
         */
        private final Map<String, Boolean> mStates = new HashMap<>();
        private final Map<String, List<ISdkRegisterListener>> mListeners = new HashMap<>();
        /**
         * Bound to the main looper, so every listener runs on the main thread whichever thread
         * reported the outcome.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        public synchronized void addSDKListener(String sdkType, ISdkRegisterListener listener) {
            Boolean state = mStates.get(sdkType);
            if (state != null) {
                // Even when the outcome is known, the call is posted, so the listener runs after
                // addSDKListener returns.
                notify(listener, state);
                return;
            }
            List<ISdkRegisterListener> list = mListeners.get(sdkType);
            if (list == null) {
                list = new ArrayList<>();
                mListeners.put(sdkType, list);
            }
            list.add(listener);
        }

        synchronized void onRegistered(String sdkType, boolean success) {
            // A later outcome for the same type overwrites the record but reaches no one already
            // told, since the queue was removed.
            mStates.put(sdkType, success);
            // Removing the list makes each queued listener hear only this one outcome.
            List<ISdkRegisterListener> list = mListeners.remove(sdkType);
            if (list != null) {
                for (ISdkRegisterListener listener : list) {
                    notify(listener, success);
                }
            }
        }

        private void notify(final ISdkRegisterListener listener, final boolean success) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        listener.onRegisterSuccess();
                    } else {
                        listener.onResisterFailed();
                    }
                }
            });
        }
    }
}
