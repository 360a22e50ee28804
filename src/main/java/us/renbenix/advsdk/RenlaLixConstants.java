/*
 * Holds only compile-time constants, grouped into nested classes by where they are used: event and
 * parameter names for two reporting channels, preference and database keys, unit identifiers,
 * network-type codes, error codes and request modes, plus two enums. None of the nested classes
 * has state or behaviour, and callers pick a value by its qualified name, such as
 * RenlaLixConstants.AdType.TYPE_AD_GDT. Every field is a static final String or int with a literal
 * initializer, so its value is inlined into calling code at compile time. A change here takes
 * effect only once the callers are rebuilt. The one method, getCerti, derives its result from a
 * private string on every call.
 */
package us.renbenix.advsdk;

/**
 * The nested groups are inner classes, but they hold only constant variables, so their fields can
 * be read without any instance of either the outer or the inner class.
 */
public class RenlaLixConstants {
    /**
     * Event names for one reporting channel. FirebaseKey reuses many of the same identifiers with
     * different strings, so a key must come from the class matching the channel it is sent to.
     */
    public class GrowingIOKey{
        /**
         * Same identifier as FirebaseKey.KEY_WATERFALL_ORDER, but the text differs:
         * "waterfall_order" here against "waterfall" there.
         */
        public static final  String KEY_WATERFALL_ORDER = "waterfall_order";
        /**
         * A one-letter key whose text is taken literally by whatever reads it; mixing it up with
         * FirebaseKey.FIREBASE_DIMENSION sends the value under a different key.
         */
        public static final  String KEY_DIMENSION = "k";
        public static final  String KEY_GETADS_SERVER_COUNT = "getads_req_count";
        public static final  String KEY_GETADS_COUNT_ALL = "getads_req_all_count";
        public static final  String KEY_GETADS_SUCCESS = "getads_req_success";
        public static final  String KEY_GETADS_ERRORMSG = "getads_req_error_msg";
        public static final  String KEY_GETADS_FAILED = "getads_req_failed";
        public static final  String KEY_GETADS_NONETWORK = "getads_req_nonetwork";
        public static final  String KEY_GETADS_304 = "getads_req_304";
        public static final  String KEY_GETADS_CONSUME = "getads_req_consume";
        public static final  String KEY_GETPARAM_COUNT = "exp_req_count";
        public static final  String KEY_GETPARAM_SUCCESS = "exp_req_success";
        public static final  String KEY_GETADS_LOCAL = "getads_req_local";
        public static final  String KEY_GETPARAM_FAILED = "exp_req_fail";
        public static final  String KEY_GETPARAM_NONETWORK = "exp_req_nonetwork";
        public static final  String KEY_GETPARAM_304 = "exp_req_304";
        public static final  String KEY_GETPARAM_CONSUME = "exp_req_consume";
        public static final  String KEY_FACEBOOK_INTERSTIAL_REQUEST_COUNT = "facebook_interstial_request_count";
        public static final  String KEY_BAIDU_INTERSTIAL_REQUEST_COUNT = "baidu_interstial_request_count";
        public static final  String KEY_ADMOB_INTERSTIAL_REQUEST_COUNT = "google_interstial_request_count";

        /**
         * Per-network interstitial keys follow the pattern
         * <network>_interstial_request_<count|consume|failed|errormsg|success> plus
         * <network>_interstial_show_count. The spelling in the values has to stay exactly as
         * written, because any renamed string becomes a separate key.
         */
        public static final  String KEY_FACEBOOK_INTERSTIAL_REQUEST_CONSUME =
                "facebook_interstial_request_consume";
        public static final  String KEY_BAIDU_INTERSTIAL_REQUEST_CONSUME =
                "baidu_interstial_request_consume";
        public static final  String KEY_ADMOB_INTERSTIAL_REQUEST_CONSUME =
                "google_interstial_request_consume";

        public static final  String KEY_FACEBOOK_INTERSTIAL_SHOWCOUNT =
                "facebook_interstial_show_count";
        public static final  String KEY_BAIDU_INTERSTIAL_SHOWCOUNT = "baidu_interstial_show_count";
        public static final  String KEY_ADMOB_INTERSTIAL_SHOWCOUNT = "google_interstial_show_count";

        /**
         * Placed apart from its request keys further down, but it follows the same show_count
         * pattern as the other networks.
         */
        public static final String KEY_ADTIMING_INTERSTIAL_SHOWCOUNT = "adtiming_interstial_show_count";

        //adtiming start
        public static final  String KEY_ADTIMING_INTERSTIAL_REQUEST_COUNT = "adtiming_interstial_request_count";
        public static final  String KEY_ADTIMING_INTERSTIAL_REQUEST_CONSUME = "adtiming_interstial_request_consume";

        /**
         * The identifier's network word does not always match the value's prefix: every
         * KEY_ADMOB_* value starts with another word, so search by value, not by identifier, when
         * tracing an event.
         */
        public static final  String KEY_FACEBOOK_INTERSTIAL_FAILED = "facebook_interstial_request_failed";
        public static final  String KEY_FACEBOOK_INTERSTIAL_ERRMSG =
                "facebook_interstial_request_errormsg";
        public static final  String KEY_FACEBOOK_INTERSTIAL_SUCCESS =
                "facebook_interstial_request_success";
        public static final  String KEY_BAIDU_INTERSTIAL_FAILED = "baidu_interstial_request_failed";
        public static final  String KEY_BAIDU_INTERSTIAL_ERRMSG = "baidu_interstial_request_errormsg";
        public static final  String KEY_BAIDU_INTERSTIAL_SUCCESS = "baidu_interstial_request_success";
        public static final  String KEY_ADMOB_INTERSTIAL_FAILED = "google_interstial_request_failed";
        public static final  String KEY_ADMOB_INTERSTIAL_ERRMSG = "google_interstial_request_errormsg";
        public static final  String KEY_ADMOB_INTERSTIAL_SUCCESS = "google_interstial_request_success";
        public static final  String KEY_ADTIMING_INTERSTIAL_FAILED = "adtiming_interstial_request_failed";
        public static final  String KEY_ADTIMING_INTERSTIAL_ERRMSG = "adtiming_interstial_request_errormsg";
        public static final  String KEY_ADTIMING_INTERSTIAL_SUCCESS = "adtiming_interstial_request_success";
        //adtiming end

        public static final  String KEY_ADMOB_NATIVE_SHOWCOUNT = "google_native_show_count";
        public static final  String KEY_ADTIMING_NATIVE_SHOWCOUNT = "adtiming_native_show_count";
        //adtiming start
        public static final  String KEY_ADTIMING_NATIVE_REQUEST_COUNT = "adtiming_native_request_count";
        public static final  String KEY_ADTIMING_NATIVE_REQUEST_CONSUME = "adtiming_native_request_consume";

        /**
         * The native keys use the interstitial pattern with "native" in place of "interstial", for
         * example adtiming_native_request_failed.
         */
        public static final  String KEY_ADMOB_NATIVE_REQUEST_COUNT = "google_native_request_count";

        public static final  String KEY_ADTIMING_NATIVE_FAILED = "adtiming_native_request_failed";

        public static final  String KEY_ADTIMING_NATIVE_ERRMSG = "adtiming_native_request_errormsg";
        public static final  String KEY_ADTIMING_NATIVE_SUCCESS = "adtiming_native_request_success";

        public static final  String KEY_ADMOB_NATIVE_FAILED = "google_native_request_failed";

        public static final  String KEY_ADMOB_NATIVE_ERRMSG = "google_native_request_errormsg";

        public static final  String KEY_ADMOB_NATIVE_SUCCESS = "google_native_request_success";

        public static final String KEY_ADMOB_NATIVE_REQUEST_CONSUME = "google_native_request_consume";
        //adtiming end

        //newnative start
        public static final  String KEY_MOBVISTA_NATIVE_REQUEST_COUNT = "mobvista_native_request_count";
        /**
         * From here on, each network gets a block of six native keys in the same order: request
         * count, show count, success, error message, failure and consume.
         */
        public static final  String KEY_MOBVISTA_NATIVE_SHOWCOUNT = "mobvista_native_show_count";
        public static final  String KEY_MOBVISTA_NATIVE_SUCCESS = "mobvista_native_request_success";
        public static final  String KEY_MOBVISTA_NATIVE_ERRMSG = "mobvista_native_request_errormsg";
        public static final  String KEY_MOBVISTA_NATIVE_FAILED = "mobvista_native_request_failed";
        public static final  String KEY_MOBVISTA_NATIVE_REQUEST_CONSUME = "mobvista_native_request_consume";

        /**
         * These six keys differ from the block above only in their prefix; a new network can copy
         * a block and change only that word.
         */
        public static final  String KEY_BAIDU_NATIVE_REQUEST_COUNT = "baidu_native_request_count";
        public static final  String KEY_BAIDU_NATIVE_SHOWCOUNT = "baidu_native_show_count";
        public static final  String KEY_BAIDU_NATIVE_SUCCESS = "baidu_native_request_success";
        public static final  String KEY_BAIDU_NATIVE_ERRMSG = "baidu_native_request_errormsg";
        public static final  String KEY_BAIDU_NATIVE_FAILED = "baidu_native_request_failed";
        public static final  String KEY_BAIDU_NATIVE_REQUEST_CONSUME = "baidu_native_request_consume";

        public static final  String KEY_BRALAVO_NATIVE_REQUEST_COUNT = "bralavo_native_request_count";
        public static final  String KEY_BRALAVO_NATIVE_SHOWCOUNT = "bralavo_native_show_count";
        public static final  String KEY_BRALAVO_NATIVE_SUCCESS = "bralavo_native_request_success";
        public static final  String KEY_BRALAVO_NATIVE_ERRMSG = "bralavo_native_request_errormsg";
        public static final  String KEY_BRALAVO_NATIVE_FAILED = "bralavo_native_request_failed";
        public static final  String KEY_BRALAVO_NATIVE_REQUEST_CONSUME = "bralavo_native_request_consume";

        public static final  String KEY_FACEBOOK_NATIVE_REQUEST_COUNT = "facebook_native_request_count";
        public static final  String KEY_FACEBOOK_NATIVE_SHOWCOUNT = "facebook_native_show_count";
        public static final  String KEY_FACEBOOK_NATIVE_SUCCESS = "facebook_native_request_success";
        public static final  String KEY_FACEBOOK_NATIVE_ERRMSG = "facebook_native_request_errormsg";
        public static final  String KEY_FACEBOOK_NATIVE_FAILED = "facebook_native_request_failed";
        public static final  String KEY_FACEBOOK_NATIVE_REQUEST_CONSUME = "facebook_native_request_consume";

        public static final  String KEY_GDT_NATIVE_REQUEST_COUNT = "gdt_native_request_count";
        public static final  String KEY_GDT_NATIVE_SHOWCOUNT = "gdt_native_show_count";
        public static final  String KEY_GDT_NATIVE_SUCCESS = "gdt_native_request_success";
        public static final  String KEY_GDT_NATIVE_ERRMSG = "gdt_native_request_errormsg";
        public static final  String KEY_GDT_NATIVE_FAILED = "gdt_native_request_failed";
        public static final  String KEY_GDT_NATIVE_REQUEST_CONSUME = "gdt_native_request_consume";

        /**
         * The appwall group uses the same suffixes as the native group, with "appwall" in the
         * format position.
         */
        public static final  String KEY_ADTIMING_APPWALL_REQUEST_CONSUME = "adtiming_appwall_request_consume";

        public static final  String KEY_ADTIMING_APPWALL_REQUEST_COUNT = "adtiming_appwall_request_count";
        public static final  String KEY_ADTIMING_APPWALL_FAILED = "adtiming_appwall_request_failed";
        public static final  String KEY_ADTIMING_APPWALL_ERRMSG = "adtiming_appwall_request_errormsg";
        public static final  String KEY_ADTIMING_APPWALL_SUCCESS = "adtiming_appwall_request_success";
        public static final  String KEY_ADTIMING_APPWALL_SHOWCOUNT = "adtiming_appwall_show_count";

        //newnative end
        public static final  String KEY_ALTAMOB_NATIVE_REQUEST_COUNT = "altamob_native_request_count";
        /**
         * This network's six native keys are declared in an order different from the blocks above,
         * but the suffixes are the same.
         */
        public static final  String KEY_ALTAMOB_NATIVE_FAILED = "altamob_native_request_failed";
        public static final  String KEY_ALTAMOB_NATIVE_SUCCESS = "altamob_native_request_success";
        public static final  String KEY_ALTAMOB_NATIVE_REQUEST_CONSUME = "altamob_native_request_consume";
        public static final  String KEY_ALTAMOB_NATIVE_ERRMSG = "altamob_native_request_errormsg";
        public static final String KEY_ALTAMOB_NATIVE_SHOWCOUNT = "altamob_native_show_count";
        //AVAZU
        public static final  String KEY_AVAZU_NATIVE_REQUEST_COUNT = "avazu_native_request_count";
        /**
         * The six native keys for this network follow the same suffix set as the other native
         * blocks.
         */
        public static final  String KEY_AVAZU_NATIVE_REQUEST_CONSUME = "avazu_native_request_consume";
        public static final  String KEY_AVAZU_NATIVE_FAILED = "avazu_native_request_failed";
        public static final  String KEY_AVAZU_NATIVE_SUCCESS = "avazu_native_request_success";
        public static final  String KEY_AVAZU_NATIVE_ERRMSG = "avazu_native_request_errormsg";
        public static final  String KEY_AVAZU_NATIVE_SHOWCOUNT = "avazu_native_show_count";
    }

    /**
     * Event names for the second reporting channel. Its values do not use the <network>_<format>
     * pattern: third-party results are reported under the network-neutral KEY_THIRDSDK_* names.
     */
    public class FirebaseKey{
        public static final  String KEY_WATERFALL_ORDER = "waterfall";
        /**
         * Counterpart of GrowingIOKey.KEY_DIMENSION, with a different key text.
         */
        public static final  String FIREBASE_DIMENSION = "pg_content";
        public static final  String KEY_GETADS_SERVER_COUNT = "getads_count_server";
        public static final  String KEY_GETADS_COUNT_ALL = "getads_count_all";
        public static final  String KEY_GETADS_SUCCESS = "getads_count_success";
        public static final  String KEY_GETADS_ERRORMSG = "getads_count_failed_info";
        public static final  String KEY_GETADS_FAILED = "getads_count_failed";
        public static final  String KEY_GETADS_NONETWORK = "getads_nonetwork";
        public static final  String KEY_GETPARAM_COUNT = "getparam_count";
        public static final  String KEY_GETPARAM_SUCCESS = "getparam_success";
        public static final  String KEY_GETADS_LOCAL = "getads_count_local";
        public static final  String KEY_GETPARAM_FAILED = "getparam_failed";
        public static final  String KEY_GETPARAM_FAILED_INFO = "getparam_failed_info";
        public static final  String KEY_GETPARAM_NONETWORK = "getparam_nonetwork";
        public static final  String KEY_GETPARAM_304 = "getparam_304";
        /**
         * These names stand for any third-party network; which network was involved has to travel
         * as a separate parameter, since these key strings do not contain it.
         */
        public static final  String KEY_THIRDSDK_REQUEST_COUNT = "third_req_count";
        public static final  String KEY_THIRDSDK_REQUEST_SUCCESS = "third_req_success";
        public static final  String KEY_THIRDSDK_REQUESTFAILED_INFO = "third_sdk_request_failed_info";
        public static final  String KEY_THIRDSDK_REQUEST_FAILED = "third_req_failed";
        public static final  String KEY_THIRDSDK_SHOW = "third_req_show";
        public static final  String KEY_THIRDSDK_CONSUME = "third_req_consume";
    }

    /**
     * Key under which the time of the last shown ad is stored in shared preferences.
     */
    public class SharePrekey{
        public static final String SP_KEY_LAST_AD_SHOW_TIME = "last_ad_show_time";
    }

    /**
     * Values that callers compare against.
     */
    public class SpecialKey{
        public static final String ROTATING_KEY = "key_rotating";//轮播对应的key
        /**
         * ROTATE_TYPE and MASK_TYPE are both 1, so a single int cannot tell them apart; each must
         * be compared only in its own context.
         */
        public static final int ROTATE_TYPE = 1;
        public static final int MASK_TYPE = 1;
    }

    /**
     * Event type codes; 0 and 1 are the only values defined here.
     */
    public class DauKey{
        public static final int DAU_EVENT_TYPE_FOREGROUND  = 0;
        public static final int DAU_EVENT_TYPE_BACKROUND  = 1;
    }

    /**
     * Keys into a key-value store. Two prefixes are in use, KEY_* and DB_KEY_*, and both sets
     * share one namespace, so a new key must not repeat any existing string.
     */
    public class DataBaseKey{
        public static final String KEY_USER_AGENT = "UserAgent" ;
        public static final String KEY_LAST_VERSION = "lastversion";
        public static final String KEY_ADVERTISEMETN_ID = "advertisementid";
        public static final String KEY_EXTRA_CONTAINER = "container";
        public static final String KEY_APP_START_NUM = "start_app_num"; //启动app的次数
        public static final String KEY_DATABASE_UPDATE = "key_mirgate_tray";
        public static final String KEY_CALL_TIMESTAMP = "key_call_time";
        public static final String KEY_DAU_REPORT_TIME = "key_dau_report_time";
        public static final String KEY_VIEW_BINDER = "key_view_binder";
        public static final String KEY_INSTALL_TIME = "installtime";


        /**
         * The DB_KEY_* group records refresh, upgrade and show or click counters; the values are
         * plain words with no common prefix.
         */
        public static final String DB_KEY_UPGRADE = "upgrade_time";
        public static final String DB_KEY_DESTSETTING_REFRESH = "destsetting_refresh";
        public static final String DB_KEY_STRATEGY_REFRESH = "strategy_refresh";
        public static final String DB_KEY_SHOW = "show_num";
        public static final String DB_KEY_CLICK = "click_num";
    }

    /**
     * Unit identifiers that share the prefix C360Lite_ followed by a number.
     */
    public class C360LiteUnitId {
        public static final String UNIT_ID_RESULT_BANNER = "C360Lite_004";
        public static final String UNIT_ID_INTERSTITIAL = "C360Lite_005";
        public static final String UNIT_ID_PG_CALLER = "C360Lite_007";
        /**
         * The only identifier here whose suffix is a word rather than digits.
         */
        public static final String UNIT_ID_GLOBAL = "C360Lite_global";
        public static final String UNIT_ID_SCREEN_ON = "C360Lite_502";
        public static final String UNIT_ID_EXIT_POP = "C360Lite_503";
        public static final String UNIT_ID_WIFI = "C360Lite_504";
        public static final String UNIT_ID_INTERSTITIAL_SCREEN_ON = "C360Lite_505";
        public static final String UNIT_ID_INTERSTITIAL_KEY = "C360Lite_506";
    }

    /**
     * Names and result codes for statistic reports.
     */
    public class StatisticKey{
        public static final String ADV_BD_PARAMS_EXPVER = "exp_version";
        public static final String ADV_BD_KEY_REPORTTAG = "overlapping_experiment_prod";
        public static final String ADV_BD_KEY_REPORTTAG_POST = "overlapping_experiment_prod_post";
        public static final String ADV_BD_PARAMS_EXPTAG = "exp_tag_set";
        public static final String ADV_BD_PARAMS_DEVICEID = "device_id";

        /**
         * CHECK_STAT_* and the click codes below both use the values 1 to 3, so an int alone does
         * not say which group it belongs to.
         */
        public static final int CHECK_STAT_SUCCESS = 1;
        public static final int CHECK_STAT_ERROR = 2;
        public static final int CHECK_STAT_UNKNOW = 3;

        /**
         * A separate code set that reuses the numbers from CHECK_STAT_*.
         */
        public static final int CLICK_GET_URL_FAILED = 1;
        public static final int CLICK_GET_URL_SUCCESS = 2;
        public static final int GET_THIRD_SDK_FAILED = 3;
    }

    /**
     * Error codes. The first four take the four consecutive values 0X64 to 0X67, but they are
     * declared out of numeric order; match them by name, not by position.
     */
    public class PgErrNo{
        public static final int ERR_EMPTY = 0X66;
        public static final int ERR_FAILED = 0X67;
        public static final int ERR_PARSE =  0X65;
        public static final int ERR_PARAMS = 0X64;
        /**
         * Lies well outside the 0X64 to 0X67 run, so a range check over that run will not catch
         * it.
         */
        public static final int ERR_SIGNATURE = 0X2AFA;
    }

    /**
     * Field names used in network payloads; they are case-sensitive camelCase strings.
     */
    public class NetWorkKey{
        public static final String KEY_OFFERID = "offerId";
        public static final String KEY_UNITID = "unitId";
        public static final String KEY_SOURCE = "source";
        public static final String KEY_DELIVERTYPE = "deliverType";
        /**
         * Holds the same text as FirebaseKey.KEY_WATERFALL_ORDER, so the two can be used in place
         * of each other.
         */
        public static final String KEY_WATERFALL = "waterfall";
    }

    /**
     * Field names for JSON objects, read and written as exact strings.
     */
    public class JsonKey{
        public static final String KEY_REQUEST_URL = "requesturl";
        public static final String KEY_PG_UNIT_ID = "pg_unit_id";
        public static final String KEY_CACHE_NUM = "cache_num";
        public static final String KEY_ORIGIN_SIGNATUREURL = "origin_signatureurl";
        public static final String KEY_APPWALL_ID = "appwallId";
        public static final String KEY_SIGNATURE = "signature";
    }

    /**
     * Display format names compared against strings. The interstitial variants share the prefix
     * "interstitial", so a prefix match on "interstitial" also matches the appwall and video
     * forms.
     */
    public class AdFormat{
        public static final String TYPE_DISPLAYFORMAT_REWARD_VIDEO = "rewardVideo";
        public static final String TYPE_DISPLAYFORMAT_NATIVE = "native";
        public static final String TYPE_DISPLAYFORMAT_BANNER = "banner";
        public static final String TYPE_DISPLAYFORMAT_INTERSTITIAL = "interstitial";
        public static final String TYPE_DISPLAYFORMAT_INTERSTITIAL_APPWALL = "interstitial_appwall";
        public static final String TYPE_DISPLAYFORMAT_INTERSTITIAL_VIDEO = "interstitial_video";
        public static final String TYPE_LAUNCH_SCREEN = "launchScreen";
        public static final String TYPE_GIFTBOX = "giftbox";
        public static final String TYPE_APPWALL = "appwall";
        public static final String TYPE_DISPLAYFORMAT_VIDEO = "video";
    }

    /**
     * The only channel name defined here.
     */
    public class Channel{
        public static final String CHANNEL_GOOGLE_MARKET = "GoogleMarket";
    }


    /**
     * Tells whether requests are run one after another (1) or at the same time (2).
     */
    public class RequestMode{
        public static final int TYPE_SERIAL = 1; //串行
        public static final int TYPE_PARALLEL = 2; //并行
    }
    /**
     * Only meaningful together with RequestMode.TYPE_PARALLEL; it chooses between a timeout-based
     * mode (1) and a failure-based mode (2).
     */
    public class ParalleMode{
        public static final int Type_TimeOut = 1; //time_out类型
        public static final int Type_Failed = 2; //失败类型
    }

    /**
     * Enum rather than int codes, so ordinal() follows declaration order: MODE_QA is 0 and
     * MODE_RELEASE is 2; reordering the constants changes those ordinals.
     */
    public enum Mode{
        MODE_QA,
        MODE_DEV,
        MODE_RELEASE;
    }

    /**
     * Codes for each ad source. The numbering skips 8, 15, 16, 22 to 24 and 27, so the values
     * cannot be used as positions in a dense array.
     */
    public class AdType {

        /**
         * 0 is a real source code here, not a default, so an uninitialised int field reads as
         * TYPE_AD_PG.
         */
        public static final int TYPE_AD_PG = 0;
        public static final int TYPE_AD_FACEBOOK = 1;
        public static final int TYPE_AD_GOOGLE = 2;
        public static final int TYPE_AD_MV = 3;
        public static final int TYPE_AD_APPNEXT = 4;
        public static final int TYPE_AD_AM = 5;
        public static final int TYPE_AD_DSP = 6;
        public static final int TYPE_AD_BRALAVO = 7;
        /**
         * The number jumps from 7 to 9 at this point; lookups by value must use a map or switch.
         */
        public static final int TYPE_AD_YEAHMOBI = 9;
        public static final int TYPE_AD_BATMOBI = 10;
        public static final int TYPE_AD_GLISPA = 11;
        public static final int TYPE_AD_DUAD = 12;
        public static final int TYPE_AD_STARAPP = 13;
        public static final int TYPE_AD_MOPUB = 14;
        public static final int TYPE_AD_AVAZU = 17;
        public static final int TYPE_AD_ADTIMING = 18;
        public static final int TYPE_AD_GDT = 19;
        public static final int TYPE_AD_MOBUU = 20;
        public static final int TYPE_AD_UPARPU = 21;
        public static final int TYPE_AD_HILLSMOBI = 25;
        public static final int TYPE_AD_YOUAPPI = 26;
        public static final int TYPE_AD_SEALAND=28;
        public static final int TYPE_AD_MOBISUMMER=29;
        public static final int TYPE_AD_STARTGAME=30;
        public static final int TYPE_AD_PANGOLIN=31;
        public static final int TYPE_AD_SALMONADS=32;
        public static final int TYPE_AD_PUBNATIVE=33;
    }

    /**
     * Two-state switch; NORMAL has ordinal 0 and DISABLE has ordinal 1.
     */
    public enum CountMode{
        NORMAL,
        DISABLE
    }

    /**
     * Never returned as it stands; it is read only through getCerti.
     */
    private static final String mCertificate="CERTIFICATE_PLACEHOLDER";

    /**
     * Builds a new string on each call instead of caching it.
     */
    public static String getCerti(){
        // String.replace swaps every lowercase "a" for "b" and leaves uppercase letters as they
        // are; if the text contains no lowercase "a", the same text comes back.
        return mCertificate.replace("a","b");
    }

    // gdpr 开关key
    public static final String GDPR_OPEN_KEY = "forceGdprClose";
}
