/*
 * Connects the game-center library to the SDK and picks the request class for each ad item.
 * initSdk initialises the library with the application and reports success straight away, without
 * waiting for any result from the library. createObject maps the "banner" display format to the
 * banner request and every other format, including "native", to the local native request.
 */
package com.renlalix.startgame;

import android.content.Context;

import com.renlalix.startgame.Banner.PGStartgameBannerRequest;
import com.zalteto.StartGame;

import java.util.Map;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.AbsNativeRequest;
import us.renbenix.advsdk.iinterface.IPgSdkControl;
import us.renbenix.advsdk.iinterface.ISdkInitCallback;

public class PGStartgameControl extends IPgSdkControl {

    private String mAppid;

    public PGStartgameControl(Context context, boolean isDebug, String appid){
        super(context,isDebug);
        mAppid = appid;

    }

    @Override
    public String getSdkType() {
        // Reports "30", the same code that PGStartgameNative.getType returns.
        return String.valueOf(30);
    }

    @Override
    public void initSdk(ISdkInitCallback callback) {
        initStartGame(mApplication);
        onInitSuccess(callback);
    }

    @Override
    public void goToAppWall(Context context, Map<String, Object> map) {

    }

    @Override
    public AbsNativeRequest createObject(AdsItem adsItem) {
        AbsNativeRequest result = null;
        // A switch on a String throws NullPointerException when displayFormat is null; any
        // unrecognised value falls through to the default branch.
        switch (adsItem.displayFormat) {
            case "banner":
                result = new PGStartgameBannerRequest(adsItem);
                break;
            case "native":
                result = new PGStartgameRequest(adsItem);
                break;
            default:
                result = new PGStartgameRequest(adsItem);
                break;
        }
        return result;
    }

    @Override
    public void preLoadAppWALL(Map<String, Object> map) {

    }

    private void initStartGame(Context mContext){
        StartGame.getInstance().init(mContext);
    }
}
