/*
 * Reads res/raw/adv_strategy.json with Gson into Strategy the first time any lookup runs and keeps
 * it after that. Every lookup calls refresh(false), which reads only while nothing has loaded yet,
 * and refresh(true) re-reads on demand. Missing data at any level yields null, "" or false rather
 * than an exception.
 */
package us.renbenix.advstrategy;

import android.content.Context;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import us.renbenix.advsdk.R;
import us.renbenix.advsdk.utils.AdvLog;
import us.renbenix.advstrategy.strategybean.StrategyItem;

/**
 * Holds the ad strategy read from the data file res/raw/adv_strategy.json: the networks' app keys
 * by sdk type and the StrategyItem of each unit id.
 */
public class StrategyKeeper {

    /**
     * Gson fills the fields by name, so the JSON's top level needs objects named "sdk" and
     * "units".
     */
    static class Strategy {
        Map<String, String> sdk;
        Map<String, StrategyItem> units;
    }

    final Context mContext;
    private Strategy mStrategy;

    StrategyKeeper(Context context) {
        mContext = context.getApplicationContext();
    }

    public synchronized void refresh(boolean force) {
        if (mStrategy != null && !force) {
            return;
        }
        try (InputStream in = mContext.getResources().openRawResource(R.raw.adv_strategy)) {
            // A failed read or parse leaves mStrategy as it was; if nothing had loaded, it stays
            // null and the next lookup tries again.
            mStrategy = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Strategy.class);
        } catch (Exception e) {
            AdvLog.Log("strategy read failed: " + e.getMessage());
        }
    }

    public StrategyItem getStrategyItem(String unitId) {
        refresh(false);
        return mStrategy == null || mStrategy.units == null ? null : mStrategy.units.get(unitId);
    }

    /**
     * The app key or id of the network of the given sdk type, or null.
     */
    public String getSdkKey(String sdkType) {
        refresh(false);
        return mStrategy == null || mStrategy.sdk == null ? null : mStrategy.sdk.get(sdkType);
    }

    /**
     * The update info JSON of the unit, or "" when it has none.
     */
    public String getUpdateInfo(String unitId) {
        StrategyItem item = getStrategyItem(unitId);
        // Otherwise the compact JSON text of the object.
        return item == null || item.updateInfo == null ? "" : item.updateInfo.toString();
    }

    /**
     * True only when the unit exists and its open keys map the key to true; a missing unit, map or
     * key gives false.
     */
    public boolean getGlobleOpenKey(String unitId, String key) {
        StrategyItem item = getStrategyItem(unitId);
        Boolean open = item == null || item.openKeys == null ? null : item.openKeys.get(key);
        return open != null && open;
    }
}
