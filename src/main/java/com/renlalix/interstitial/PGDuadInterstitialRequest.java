/*
 * Loads DU ad interstitials for one ad item and forwards the SDK callbacks into the framework.
 * There are two entry points: preLoad ends in fill, while loadAd, when the base check returns
 * false, ends in load. Both lazily create a single SDK ad with a MyListener and record a start
 * time and a start statistic. MyListener turns failure codes into failure statistics and
 * notifications, and a received ad into a pooled wrapper. A presentation becomes a show count, a
 * show statistic and an impression task, and a click becomes a click task and notification.
 * Dismissal is ignored.
 */
package com.renlalix.interstitial;

import com.duapps.ad.InterstitialAd;
import com.duapps.ad.InterstitialListener;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.iinterface.IGIOStatistic;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.utils.AdvLog;

public class PGDuadInterstitialRequest extends BaseNativeRequest<PGDuadInterstitialNative> {

    /**
     * Created by whichever of preLoad or startLoad runs first, then shared by both.
     */
    InterstitialAd mLoadRequest;

    /**
     * Overwritten by each preLoad or load, and read by onAdReceive for the consumed time. For
     * example, a start at 1000 and a receive at 1750 give 750.
     */
    long mStartTime=0;

    public PGDuadInterstitialRequest(AdsItem adsItem, IGIOStatistic iStatistic){
        super(adsItem);
        // The statistic key is set right after base construction, before any request can start.
        setGIOStatisticKey(iStatistic);
    }
    @Override
    public int getAdType() {
        return 12;
    }

    @Override
    public boolean loadAd() {
        // When the base returns true, no SDK load starts.
        if (super.loadAd()) {
            return true;
        }
        startLoad();
        return false;
    }

    @Override
    public void preLoad() {
        super.preLoad();
        if(mLoadRequest==null){
            // Integer.valueOf throws NumberFormatException if the placement id is not a decimal
            // integer.
            mLoadRequest = new InterstitialAd(mContext.get(), Integer.valueOf(mAdsItem.placementId), InterstitialAd.Type.SCREEN);
            mLoadRequest.setInterstitialListener(new MyListener());
        }
        mStartTime= System.currentTimeMillis();
        statisticStartRequest();
        // The setup matches startLoad, but this path ends with fill rather than load.
        mLoadRequest.fill();
    }

    private void startLoad(){
        if(mLoadRequest==null){
            mLoadRequest = new InterstitialAd(mContext.get(), Integer.valueOf(mAdsItem.placementId), InterstitialAd.Type.SCREEN);
            mLoadRequest.setInterstitialListener(new MyListener());
        }
        mStartTime= System.currentTimeMillis();
        statisticStartRequest();
        mLoadRequest.load();
    }

    private class MyListener implements InterstitialListener {

        @Override
        public void onAdFail(int i) {
            setRequestStatus(false);
            // The numeric error code becomes text for both the statistic and the notification.
            statisticFailedRequest(""+i);
            notifyFaile(String.valueOf(i));
        }
        @Override
        public void onAdReceive() {
            setRequestStatus(false);
            PGDuadInterstitialNative pgan=new PGDuadInterstitialNative(mAdsItem,mLoadRequest,mIds);
            AdvLog.Log("PGduadInterstialNative  success:");
            statisticSuccessRequest();
            // Elapsed time from the latest start.
            statisticCalculateRequestConsume(System.currentTimeMillis()-mStartTime);
            addNative(pgan);
            // This notifies with whatever getNativeAd returns from the pool.
            notifySuccess(getNativeAd());
        }

        @Override
        public void onAdPresent() {
            AdvLog.Log("DUAD onAdOpened:");
            // Presentation is where the app-level show count, the show statistic and the
            // impression are recorded. The native wrapper's showInterstial reports none of these.
            RenlaLixManager.getInstance().getAppRunParams().addShowTimes();
            statisticShow();
            PGDuadInterstitialNative pgan=new PGDuadInterstitialNative(mAdsItem,mLoadRequest,mIds);
            new AdvImpressionTask(mContext.get(),mAdsItem,pgan).execute();
        }

        @Override
        public void onAdClicked() {
            AdvLog.Log("DUAD onAdClicked:");
            PGDuadInterstitialNative pgan=new PGDuadInterstitialNative(mAdsItem,mLoadRequest,mIds);
            // Each click gets a new wrapper over the shared SDK ad.
            new AdvClickTask(mContext.get(), mAdsItem, pgan , RenlaLixConstants.CountMode.NORMAL).execute();
            notifyClick(pgan);
        }

        @Override
        public void onAdDismissed() {

        }


    }
}
