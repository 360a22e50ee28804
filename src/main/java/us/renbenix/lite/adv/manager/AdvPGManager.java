/*
 * Sets up the mediation SDK once per application and records daily usage. Each public entry that
 * needs the SDK calls init first. init registers a network control only for the networks whose SDK
 * key the strategy keeper returns, then starts the keep-alive service. refreshStrategy does
 * nothing until some call has given the SDK a context.
 */
package us.renbenix.lite.adv.manager;

import android.app.Application;
import android.content.Context;
import android.text.format.DateUtils;

import com.renlalix.adtiming.PGAdTimingControl;
import com.renlalix.duad.PGDuadControl;
import com.renlalix.mobisummer.PGMobisummerControl;
import com.renlalix.startgame.PGStartgameControl;
import com.renlalix.facebook.PGFacebookControl;
import com.renlalix.google.PGGoogleControl;
import com.renlalix.hillsmobi.PGHillsmobiControl;
import com.renlalix.pubnative.PGPubNativeControl;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.advsdk.statistic.growingio.GrowingIOStatistic;
import us.renbenix.advsdk.utils.AdvPrefUtil;
import us.renbenix.advstrategy.RenlaLixStrategyManager;
import us.renbenix.advstrategy.StrategyKeeper;

/**
 * The app's entry to the mediation: the first call sets the SDK up for the app (the networks the
 * strategy gives keys for, the keep-alive service).
 */
public class AdvPGManager {
    private static final AdvPGManager sInstance = new AdvPGManager();

    public static AdvPGManager getInstance() {
        return sInstance;
    }

    private synchronized void init(Context context) {
        // Every caller is reduced to its application, so the guard below matches no matter which
        // activity or service passed the context.
        Application app = (Application) context.getApplicationContext();
        RenlaLixManager manager = RenlaLixManager.getInstance();
        // Once the SDK holds this application, later calls return here, so controls are added and
        // the service is started only once; synchronized keeps two first calls from both passing.
        if (manager.getContext() == app) {
            return;
        }
        manager.init(app);
        StrategyKeeper keeper = RenlaLixStrategyManager.getInstance().getStrategyKeeper(app);
        String key = keeper.getSdkKey(String.valueOf(RenlaLixConstants.AdType.TYPE_AD_ADTIMING));
        if (key != null) {
            manager.addControl(new PGAdTimingControl(app, false, key));
        }
        key = keeper.getSdkKey(String.valueOf(RenlaLixConstants.AdType.TYPE_AD_DUAD));
        if (key != null) {
            manager.addControl(new PGDuadControl(app, false, key));
        }
        // This network's control takes no key; the key only has to be present.
        if (keeper.getSdkKey(String.valueOf(RenlaLixConstants.AdType.TYPE_AD_FACEBOOK)) != null) {
            manager.addControl(new PGFacebookControl(app, false));
        }
        key = keeper.getSdkKey(String.valueOf(RenlaLixConstants.AdType.TYPE_AD_GOOGLE));
        if (key != null) {
            manager.addControl(new PGGoogleControl(app, false, key));
        }
        key = keeper.getSdkKey(String.valueOf(RenlaLixConstants.AdType.TYPE_AD_HILLSMOBI));
        if (key != null) {
            manager.addControl(new PGHillsmobiControl(app, false, key));
        }
        key = keeper.getSdkKey(String.valueOf(RenlaLixConstants.AdType.TYPE_AD_PUBNATIVE));
        if (key != null) {
            manager.addControl(new PGPubNativeControl(app, false, key));
        }
        key = keeper.getSdkKey(String.valueOf(RenlaLixConstants.AdType.TYPE_AD_STARTGAME));
        if (key != null) {
            manager.addControl(new PGStartgameControl(app, false, key));
        }
        key = keeper.getSdkKey(String.valueOf(RenlaLixConstants.AdType.TYPE_AD_MOBISUMMER));
        if (key != null) {
            manager.addControl(new PGMobisummerControl(app, false, key));
        }
        KeepAliveManager.getInstance().start(app);
    }

    /**
     * Counts the day's first foreground (0) or background (1) use.
     */
    public void dauStatistic(Context context, int type) {
        init(context);
        // The stored key carries the type, so foreground and background keep separate dates: type
        // 1 uses KEY_DAU_REPORT_TIME followed by "1".
        String key = RenlaLixConstants.DataBaseKey.KEY_DAU_REPORT_TIME + type;
        long last = AdvPrefUtil.getInstance().getLong(key, 0);
        // A missing value reads as 0, which is never today, so the first call reports. The time is
        // stored before reporting, so a second call on the same local day finds it and stays
        // silent.
        if (!DateUtils.isToday(last)) {
            AdvPrefUtil.getInstance().putLong(key, System.currentTimeMillis());
            // The event name is the bare key; the type is sent as the value.
            GrowingIOStatistic.reportGrowingIO(RenlaLixConstants.DataBaseKey.KEY_DAU_REPORT_TIME, String.valueOf(type));
        }
    }

    /**
     * Reads the strategy again; without force only when it was not read yet.
     */
    public void refreshStrategy(boolean force) {
        Context context = RenlaLixManager.getInstance().getContext();
        // Before init the SDK has no context, and the call is dropped.
        if (context != null) {
            RenlaLixStrategyManager.getInstance().getStrategyKeeper(context).refresh(force);
        }
    }
}
