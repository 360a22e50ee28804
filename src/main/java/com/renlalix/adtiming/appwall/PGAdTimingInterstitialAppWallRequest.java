/*
 * Requests one interactive ad from the third-party SDK and hands the result back as a
 * PGAdTimingInterstitialAppWall. loadAd first defers to the base class, then records the start
 * time, reports the request start and calls startLoad. The SDK listener's ready and fail callbacks
 * report the outcome and notify the caller through the base class.
 */
package com.renlalix.adtiming.appwall;

import com.aiming.mdt.sdk.ad.interactivead.InteractiveAd;
import com.aiming.mdt.sdk.ad.interactivead.InteractiveAdListener;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.iinterface.IGIOStatistic;
import us.renbenix.advsdk.utils.AdvLog;

public class PGAdTimingInterstitialAppWallRequest extends BaseNativeRequest<PGAdTimingInterstitialAppWall> {
	InteractiveAd mAppwall ;
    long mstartTime;
    public PGAdTimingInterstitialAppWallRequest(AdsItem adItem,IGIOStatistic statistic) {
        super(adItem);
        setGIOStatisticKey(statistic);
    }

    @Override
    public boolean loadAd() {
        // When the base class returns true, that value is passed straight back and no SDK load
        // starts here; false means a load was started.
        if(super.loadAd()){//调用父类的loadAd
            return true;
        }

        //记录当前开始的时间戳
        mstartTime=System.currentTimeMillis();
        // 上报请求开始
        statisticStartRequest();
        startLoad();
        return false;
    }

    /**
     * 开始加载网络数据
     */
    private void startLoad(){
        // The SDK object and its listener are created only on the first load, and later loads
        // reuse the same object, so every wrapper built on ready shares it.
        if(mAppwall ==null){
            mAppwall = new InteractiveAd(mContext.get(),mAdsItem.placementId);
            // 插屏广告需要主动上报
            mAppwall.setListener(new InteractiveAdListener() {
				@Override
				public void onADFail(String reason) {
					setRequestStatus(false);
	                statisticFailedRequest(reason);

	                notifyFaile(reason);
				}
				
				@Override
				public void onADReady() {
					PGAdTimingInterstitialAppWall pgatin=new PGAdTimingInterstitialAppWall(mAdsItem, mIds, mAppwall);
		            AdvLog.Log("PGAdTimingInterstitialAppWallRequest onADReady");

		            addNative(pgatin);
		            // 上报请求结束
		            statisticCalculateRequestConsume(System.currentTimeMillis()-mLastRequesttime);
		            statisticSuccessRequest();

		            notifySuccess(getNativeAd());// 返回到业务方

				}
				
				@Override
				public void onADClose() {
					
				}
			});
        }
      
        mAppwall.loadAd(mContext.get());
    }

    @Override
    public int getAdType() {
        return 18;
    }


}
