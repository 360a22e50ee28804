/*
 * Maps one of four AdTiming ad kinds (native, interstitial, app wall, reward video) to a fixed
 * family of analytics key strings. The kind is fixed at construction and read by every getter, so
 * one instance answers all key lookups for one request. Each getter tests app wall first, then
 * reward video, and otherwise picks native or interstitial. Because that last choice only tests
 * for native, any type value other than the four constants gets the interstitial keys.
 */
package com.renlalix.adtiming;

import us.renbenix.advsdk.iinterface.IGIOStatistic;

public class GIOAdtmingStatistic implements IGIOStatistic {
    /**
     * Type codes that select the key family; an unknown code such as 0 or 5 is not rejected and
     * resolves to the interstitial family.
     */
    public static final int TYPE_NATIVE = 1;
    public static final int TYPE_INTERSTIAL = 2;
    public static final int TYPE_APPWALL = 3;
    public static final int TYPE_REWARD_VIDEO = 4;

    /**
     * Starts as native, but the only constructor overwrites it with whatever code the caller
     * passes.
     */
    int type = TYPE_NATIVE;

    /**
     * Each of the four families has the same six keys (request count, error message, failed,
     * success, request consume, show count), and the getters below pick one key from one family.
     */
    public static final String KEY_ADTIMING_INTERSTIAL_REQUEST_COUNT = "adtiming_interstial_request_count";
    public static final String KEY_ADTIMING_INTERSTIAL_ERRMSG = "adtiming_interstial_request_errormsg";
    public static final String KEY_ADTIMING_INTERSTIAL_FAILED = "adtiming_interstial_request_failed";
    public static final String KEY_ADTIMING_INTERSTIAL_SUCCESS = "adtiming_interstial_request_success";
    public static final String KEY_ADTIMING_INTERSTIAL_REQUEST_CONSUME = "adtiming_interstial_request_consume";
    public static final String KEY_ADTIMING_INTERSTIAL_SHOWCOUNT = "adtiming_interstial_show_count";

    /**
     * PGAdTimingNative passes the native show-count key to GrowingIOStatistic.reportGrowingIO, so
     * editing these strings renames the events reported.
     */
    public static final String KEY_ADTIMING_NATIVE_REQUEST_COUNT = "adtiming_native_request_count";
    public static final String KEY_ADTIMING_NATIVE_ERRMSG = "adtiming_native_request_errormsg";
    public static final String KEY_ADTIMING_NATIVE_FAILED = "adtiming_native_request_failed";
    public static final String KEY_ADTIMING_NATIVE_SUCCESS = "adtiming_native_request_success";
    public static final String KEY_ADTIMING_NATIVE_REQUEST_CONSUME = "adtiming_native_request_consume";
    public static final String KEY_ADTIMING_NATIVE_SHOWCOUNT = "adtiming_native_show_count";

    public static final String KEY_ADTIMING_APPWALL_REQUEST_COUNT = "adtiming_appwall_request_count";
    public static final String KEY_ADTIMING_APPWALL_ERRMSG = "adtiming_appwall_request_errormsg";
    public static final String KEY_ADTIMING_APPWALL_FAILED = "adtiming_appwall_request_failed";
    public static final String KEY_ADTIMING_APPWALL_SUCCESS = "adtiming_appwall_request_success";
    public static final String KEY_ADTIMING_APPWALL_REQUEST_CONSUME = "adtiming_appwall_request_consume";
    public static final String KEY_ADTIMING_APPWALL_SHOWCOUNT = "adtiming_appwall_show_count";

    public static final String KEY_ADTIMING_VIDEO_REQUEST_COUNT = "adtiming_video_request_count";
    public static final String KEY_ADTIMING_VIDEO_ERRMSG = "adtiming_video_request_errormsg";
    public static final String KEY_ADTIMING_VIDEO_FAILED = "adtiming_video_request_failed";
    public static final String KEY_ADTIMING_VIDEO_SUCCESS = "adtiming_video_request_success";
    public static final String KEY_ADTIMING_VIDEO_REQUEST_CONSUME = "adtiming_video_request_consume";
    public static final String KEY_ADTIMING_VIDEO_SHOWCOUNT = "adtiming_video_show_count";


    /**
     * No range check: the code is stored as given and only interpreted when a getter runs.
     */
    public GIOAdtmingStatistic(int type){
        this.type = type;
    }

    @Override
    public String getRequestCountKey() {
        if (type==TYPE_APPWALL){
            return KEY_ADTIMING_APPWALL_REQUEST_COUNT;
        }else if (type==TYPE_REWARD_VIDEO){
            return KEY_ADTIMING_VIDEO_REQUEST_COUNT;
        }
        // Native or interstitial is the fallback; a type of 7 would also return the interstitial
        // count key.
        return type== TYPE_NATIVE?KEY_ADTIMING_NATIVE_REQUEST_COUNT:KEY_ADTIMING_INTERSTIAL_REQUEST_COUNT;
    }

    @Override
    public String getRequestFailedErrorMsgKey() {
        if (type==TYPE_APPWALL){
            return KEY_ADTIMING_APPWALL_ERRMSG;
        }
        else if (type==TYPE_REWARD_VIDEO){
            return KEY_ADTIMING_VIDEO_ERRMSG;
        }
        return type== TYPE_NATIVE?KEY_ADTIMING_NATIVE_ERRMSG:KEY_ADTIMING_INTERSTIAL_ERRMSG;
    }

    @Override
    public String getRequestFailedKey() {
        if (type==TYPE_APPWALL){
            return KEY_ADTIMING_APPWALL_FAILED;
        }else if (type==TYPE_REWARD_VIDEO){
            return KEY_ADTIMING_VIDEO_FAILED;
        }
        return type== TYPE_NATIVE?KEY_ADTIMING_NATIVE_FAILED:KEY_ADTIMING_INTERSTIAL_FAILED;
    }

    @Override
    public String getRequestSuccessKey() {
        if (type==TYPE_APPWALL){
            return KEY_ADTIMING_APPWALL_SUCCESS;
        }else if (type==TYPE_REWARD_VIDEO){
            return KEY_ADTIMING_VIDEO_SUCCESS;
        }
        return type== TYPE_NATIVE?KEY_ADTIMING_NATIVE_SUCCESS:KEY_ADTIMING_INTERSTIAL_SUCCESS;
    }

    /**
     * The consume key is the one PGAdTimingRequest feeds with the elapsed load time.
     */
    @Override
    public String getRequestConsumeKey() {
        if (type==TYPE_APPWALL){
            return KEY_ADTIMING_APPWALL_REQUEST_CONSUME;
        }else if (type==TYPE_REWARD_VIDEO){
            return KEY_ADTIMING_VIDEO_REQUEST_CONSUME;
        }
        return type== TYPE_NATIVE?KEY_ADTIMING_NATIVE_REQUEST_CONSUME:KEY_ADTIMING_INTERSTIAL_REQUEST_CONSUME;
    }

    @Override
    public String getRequestShowCountKey() {
        if (type==TYPE_APPWALL){
            return KEY_ADTIMING_APPWALL_SHOWCOUNT;
        }else if (type==TYPE_REWARD_VIDEO){
            return KEY_ADTIMING_VIDEO_SHOWCOUNT;
        }
        return type== TYPE_NATIVE?KEY_ADTIMING_NATIVE_SHOWCOUNT:KEY_ADTIMING_INTERSTIAL_SHOWCOUNT;
    }
}
