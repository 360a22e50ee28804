/*
 * Loads a banner from the game-center library and turns its callbacks into SDK request events.
 * loadAd creates a GameCenterView for the placement, attaches the listener, starts loading and
 * sets full-width, wrap-content layout parameters. The outcome arrives later through the listener.
 * On success the request is marked finished, timing and success statistics are recorded, and a
 * banner wrapper is delivered. On error the message is logged, the failure is notified and
 * recorded, and an error report is sent. loadAd and the listener share startTime and
 * gameCenterView.
 */
package com.renlalix.startgame.Banner;

import android.content.Context;
import android.widget.RelativeLayout;

import com.zalteto.single.GameCenterView;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.ThirdAdsGetErrReportTask;
import us.renbenix.advsdk.utils.AdvLog;

public class PGStartgameBannerRequest extends BaseNativeRequest<PGStartgameBannerNative> {


    private long startTime;

    private GameCenterView gameCenterView;

    public PGStartgameBannerRequest(AdsItem adsItem) {
        super(adsItem);
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public boolean loadAd() {
        // When the base class returns true, that result is passed on and no view is created; false
        // means a load has been started.
        if (super.loadAd()) {
            return true;
        }
        startTime = System.currentTimeMillis();
        // The same placement id is passed for both constructor arguments.
        gameCenterView = new GameCenterView(mContext.get(),mAdsItem.placementId,mAdsItem.placementId);
        // The listener is attached before loadGameCenter so that the result callback has a
        // receiver.
        gameCenterView.setOnBannerListener(listener);
        gameCenterView.loadGameCenter();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                .WRAP_CONTENT);
        gameCenterView.setLayoutParams(params);
        return false;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 3dp gives
        // 4.5 + 0.5 = 5.0, which becomes 5, where plain truncation would give 4.
        return (int) (dpValue * scale + 0.5f);
    }


    GameCenterView.OnGameCenterListener listener = new GameCenterView.OnGameCenterListener() {
        @Override
        public void onSuccess(String tag,String msg) {
            setRequestStatus(false);
            statisticSuccessRequest();
            // The elapsed time is measured from the startTime that loadAd stored.
            statisticCalculateRequestConsume(System.currentTimeMillis() - startTime);
            notifySuccess(new PGStartgameBannerNative(mAdsItem, mIds, gameCenterView));

        }

        @Override
        public void onError(String errorMsg) {
            AdvLog.Log(errorMsg);
            setRequestStatus(false);
            notifyFaile(errorMsg);
            statisticFailedRequest(errorMsg);
            new ThirdAdsGetErrReportTask(mContext.get(), mAdsItem, mIds)
                    .setData("0", errorMsg).execute();
        }

        @Override
        public void onGameCenterClick(String tag) {
            // Each click builds fresh wrapper objects, so the listener notification and the click
            // task receive separate instances around the same view.
            notifyClick(new PGStartgameBannerNative(mAdsItem, mIds, gameCenterView));
            new AdvClickTask(mContext.get(), mAdsItem, new PGStartgameBannerNative(mAdsItem, mIds, gameCenterView),
                    RenlaLixConstants.CountMode.NORMAL).execute();
        }
    };

}
