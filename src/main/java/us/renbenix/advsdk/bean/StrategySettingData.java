/*
 * Holds a unit id, which the requests read through the public field mUnitid.
 */
package us.renbenix.advsdk.bean;

/**
 * The identity the manager hands to each request of a unit's waterfall.
 */
public class StrategySettingData {
    public String mUnitid;

    public StrategySettingData(String unitId) {
        mUnitid = unitId;
    }
}
