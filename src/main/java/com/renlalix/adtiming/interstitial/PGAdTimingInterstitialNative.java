/*
 * Wraps a loaded third-party interstitial ad as an AbsPgNative item. PGAdTimingInterstitialRequest
 * builds a new one whenever the SDK reports ready or a click, always around the same SDK object.
 * Only the unit id, display format and native object carry data, and the text and image getters
 * return null. showInterstial guards on readiness, reports the show, displays the ad and then
 * starts the impression task.
 */
package com.renlalix.adtiming.interstitial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAd;
import com.renlalix.adtiming.GIOAdtmingStatistic;

import java.util.List;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.statistic.firebase.FirebaseStatistic;
import us.renbenix.advsdk.statistic.growingio.GrowingIOStatistic;

public class PGAdTimingInterstitialNative extends AbsPgNative {
	AdsItem mAdsItem;
	StrategySettingData mIds;
	InterstitialAd mNativeObject;
	public PGAdTimingInterstitialNative(AdsItem item,StrategySettingData ids,InterstitialAd ad) {
		mAdsItem = item;
		mIds = ids;
		mNativeObject = ad;
	}
	@Override
	public String getId() {
		// The id is the current time in milliseconds, so it is not stable across calls on the same
		// wrapper.
		return String.valueOf(System.currentTimeMillis());
	}

	@Override
	public String getPGID() {
		return null;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getSubtitle() {
		return null;
	}

	@Override
	public String getDesc() {
		return null;
	}

	@Override
	public String getIconUrl() {
		return null;
	}

	@Override
	public String getImageUrl() {
		return null;
	}

	@Override
	public String getBtnText() {
		return null;
	}

	@Override
	public void registerView(View root, List<View> cliclView, ViewGroup iconView) {

	}

	@Override
	public void setBtnView(View btn) {

	}

	@Override
	public AdsItem getAdvItem() {
		return null;
	}

	@Override
	public String getThirdId() {
		return null;
	}

	@Override
	public String getUnitId() {
		if (mIds == null)
			return null;
		return mIds.mUnitid;
	}

	@Override
	public boolean equals(AbsPgNative a) {
		return false;
	}

	@Override
	public int getSubType() {
		return getType();
	}

	@Override
	public int getType() {
		return 18;
	}

	@Override
	public Object getNativeObject() {
		return mNativeObject;
	}

	@Override
	public String getDisplayFormat() {
		if (mAdsItem != null) {
			return mAdsItem.displayFormat;
		}
		return "";
	}

	@Override
	public void destory(Context ctx) {
		if (mNativeObject != null)
			mNativeObject.destroy(ctx);
	}

	@Override
	public void adClick(Context ctx) {
		
	}

	@Override
	public void showInterstial(Context ctx) {
		// A missing or not-yet-ready SDK object ends the call before any statistic is sent, so
		// shows are only counted when show is actually invoked.
		if (mNativeObject == null)
			return;
		if (!mNativeObject.isReady()) {
			return;
		}
		super.showInterstial(ctx);
		// The statistic key is built with argument 2, keeping interstitial shows apart from the
		// interactive wrapper, which uses 3.
		GrowingIOStatistic.reportGrowingIO(new GIOAdtmingStatistic(2).getRequestShowCountKey(),getUnitId());
		
		FirebaseStatistic.reportThirdSdkInfo("third_req_show", mAdsItem.source, this.getUnitId());
		mNativeObject.show(ctx); // 显示广告
		// 插屏广告需要主动上报
		new AdvImpressionTask(ctx, mAdsItem, this).execute();
	}
}
