/*
 * Requests one interstitial ad from the third-party SDK and turns its callbacks into base-class
 * notifications. loadAd defers to the base class first, then records the start time, reports the
 * request start and calls startLoad. startLoad creates the SDK object once, attaches the listener
 * and asks it to load. Ready wraps the SDK object and notifies success, fail reports the reason,
 * and click sends a click task.
 */
package com.renlalix.adtiming.interstitial;

import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAd;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.iinterface.IGIOStatistic;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.utils.AdvLog;

public class PGAdTimingInterstitialRequest extends BaseNativeRequest<PGAdTimingInterstitialNative> {
	InterstitialAd mLoadRequest ;
    long mstartTime;
    public PGAdTimingInterstitialRequest(AdsItem adItem,IGIOStatistic statistic) {
        super(adItem);
        setGIOStatisticKey(statistic);
    }

    @Override
    public boolean loadAd() {
        // A true result from the base class returns at once without touching the SDK; otherwise a
        // load starts and false is returned.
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
        // The listener is attached only when the SDK object is first created, so repeated loads
        // reuse both.
        if(mLoadRequest ==null){
        	mLoadRequest = new InterstitialAd(mContext.get(),mAdsItem.placementId);
            // 插屏广告需要主动上报
            mLoadRequest.setListener(new InterstitialAdListener() {
				@Override
				public void onADReady() {
					setRequestStatus(false);
					PGAdTimingInterstitialNative pgatin=new PGAdTimingInterstitialNative(mAdsItem, mIds, mLoadRequest);
		            AdvLog.Log("PGAdTimingInterstitialRequest onADReady");

		            addNative(pgatin);
		            // 上报请求结束
		            statisticCalculateRequestConsume(System.currentTimeMillis()-mLastRequesttime);
		            statisticSuccessRequest();

		            notifySuccess(getNativeAd());// 返回到业务方

				}
				
				@Override
				public void onADFail(String reason) {
					setRequestStatus(false);
	                statisticFailedRequest(reason);

	                notifyFaile(reason);
				}
				
				@Override
				public void onADClose() {
					
				}
				
				@Override
				public void onADClick() {
					 AdvLog.Log("PGAdTimingInterstitialRequest onADClick");
				     // Each click builds a new wrapper around the shared SDK object, so the click
				     // task and notifyClick receive an object other than the one handed out on
				     // ready.
				     PGAdTimingInterstitialNative pgatin=new PGAdTimingInterstitialNative(mAdsItem, mIds, mLoadRequest);

				
					new AdvClickTask(mContext.get(),mAdsItem,pgatin, RenlaLixConstants.CountMode.NORMAL).execute();
					notifyClick(pgatin);
				}
			});
        }
      
        mLoadRequest.loadAd(mContext.get());
    }

    @Override
    public int getAdType() {
        return 18;
    }


}
