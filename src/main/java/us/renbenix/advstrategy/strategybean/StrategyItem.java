/*
 * One unit's entry in the strategy JSON, filled by Gson through the field names.
 */
package us.renbenix.advstrategy.strategybean;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import us.renbenix.advsdk.bean.AdsItem;

/**
 * The strategy of one unit id: its waterfall, the minimum gap between shows in seconds, the
 * error report URL, and for the global unit the update info and the open keys.
 */
public class StrategyItem {
    /**
     * Seconds; loadAd multiplies by 1000 and skips the check when this is 0 or less.
     */
    public long getadInterval;
    /**
     * Tried first to last; null or empty makes loadAd fail at once.
     */
    public List<AdsItem> waterfall;
    public String reportUrl;
    public JsonObject updateInfo;
    public Map<String, Boolean> openKeys;
}
