/*
 * Builds the common parameters sent with API calls and signs a parameter set. To sign, each pair
 * becomes key=value, the strings are sorted, joined without separators and passed with the key to
 * SystemUtils.renbenixMd5, and the result is stored as sig. init sets the static channel that
 * buildCommonParams reads, so it should run before those calls.
 */
package us.renbenix.common.network;

import android.content.Context;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import us.renbenix.common.log.L;
import us.renbenix.common.util.SystemUtils;

/**
 * 网络请求参数的builder工具类
 */
public class HttpParamsBuilder {

    /**
     * Channel reported in the common params; stays "release" unless init replaces it, and is
     * shared by every caller.
     */
    private static String sChannel = "release";

    private HttpParamsBuilder() {}

    public static void init(String channel) {
        sChannel = channel;
    }

    /**
     * 创建通用参数列表
     * @param context 所有的api都会需要以下的常用参数
     */
    public static Map<String, String> buildCommonParams(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", "android");
        params.put("locale", Locale.getDefault().toString());
        params.put("appVersion", SystemUtils.getVersionName(context));
        params.put("channel", sChannel);
        params.put("appName", "lite");
        params.put("device", Build.MODEL);
        params.put("deviceId", SystemUtils.getDeviceId(context));
        params.put("systemVersion", String.valueOf(Build.VERSION.SDK_INT));
        params.put("versionCode", SystemUtils.getVersionCode(context));
        return params;
    }

    /**
     * 在参数列表上面签名
     */
    public static Map<String, String> addSignature(Map<String, String> paramsMap, String key) {
        String sig = getSigByParamMap(paramsMap, key);
        // Mutates and returns the caller's map. The sig is computed before the put, so it never
        // covers itself, but a second call would include the earlier sig entry in the new
        // signature.
        paramsMap.put("sig", sig);
        return paramsMap;
    }

    /**
     * 通过参数map签名
     */
    public static String getSigByParamMap(Map<String, String> paramMap, String key) {
        List<String> list = new ArrayList<String>();
        for (Map.Entry<String, String> entry: paramMap.entrySet()) {
            list.add(entry.getKey() + "=" + entry.getValue());
        }
        return getSigByParamList(list, key);
    }

    /**
     * 通过参数list签名
     */
    public static String getSigByParamList(List<String> paramList, String key) {
        // A null or empty list yields an empty signature without using the key.
        if (paramList == null || paramList.size() == 0) {
            return "";
        }

        // Sorting makes the result independent of map iteration order, e.g. {b=2, a=1} always
        // joins to "a=1b=2"; the sort happens in place on the caller's list.
        Collections.sort(paramList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        StringBuilder sb = new StringBuilder();
        for (String param : paramList) {
            sb.append(param);
        }

        String sig = "";
        try {
            sig = SystemUtils.renbenixMd5(sb.toString(), key);
            L.d("Get signature for : " + sb.toString() + " and sig is : " + sig);
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure the error is logged and the empty sig is returned.
            L.e(e);
        }
        return sig;
    }

}
