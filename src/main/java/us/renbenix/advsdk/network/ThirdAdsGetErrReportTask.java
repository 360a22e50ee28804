/*
 * Builds the error report for one failed network request and sends it on the shared tracking
 * thread. Callers chain construction, setData and execute; nothing is sent without a unit, an ad
 * entry and a parseable report URL in that unit's strategy.
 */
package us.renbenix.advsdk.network;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.HttpUrl;
import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.advstrategy.RenlaLixStrategyManager;
import us.renbenix.advstrategy.strategybean.StrategyItem;

/**
 * Reports a network's load error to the unit's report URL, when the strategy gives one.
 */
public class ThirdAdsGetErrReportTask {
    private final Context mContext;
    private final AdsItem mAdsItem;
    private final StrategySettingData mIds;
    private String mCode;
    private String mMsg;

    public ThirdAdsGetErrReportTask(Context context, AdsItem item, StrategySettingData ids) {
        // A null context falls back to the one from RenlaLixManager.init.
        mContext = context != null ? context : RenlaLixManager.getInstance().getContext();
        mAdsItem = item;
        mIds = ids;
    }

    /**
     * Returns this so the call can be chained between the constructor and execute.
     */
    public ThirdAdsGetErrReportTask setData(String code, String msg) {
        mCode = code;
        mMsg = msg;
        return this;
    }

    public void execute() {
        if (mIds == null || mAdsItem == null) {
            return;
        }
        StrategyItem item = RenlaLixStrategyManager.getInstance().getStrategyKeeper(mContext).getStrategyItem(mIds.mUnitid);
        // HttpUrl.parse gives null for a string it cannot read as an http or https URL, so a bad
        // report URL drops the report just like a missing one.
        HttpUrl url = item == null || TextUtils.isEmpty(item.reportUrl) ? null : HttpUrl.parse(item.reportUrl);
        if (url == null) {
            return;
        }
        // addQueryParameter percent-encodes each value, so messages with spaces or ampersands
        // cannot break the query.
        final String report = url.newBuilder()
                .addQueryParameter("type", String.valueOf(RenlaLixConstants.StatisticKey.GET_THIRD_SDK_FAILED))
                .addQueryParameter(RenlaLixConstants.NetWorkKey.KEY_UNITID, mIds.mUnitid)
                .addQueryParameter(RenlaLixConstants.NetWorkKey.KEY_SOURCE, mAdsItem.source)
                .addQueryParameter("sdk", String.valueOf(mAdsItem.loadSDK))
                .addQueryParameter("placementId", mAdsItem.placementId)
                .addQueryParameter("code", mCode)
                .addQueryParameter("msg", mMsg)
                .build().toString();
        // The URL is built on the caller's thread; only the network call waits behind queued
        // tracking calls.
        AdvImpressionTask.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AdvImpressionTask.call(report);
            }
        });
    }
}
