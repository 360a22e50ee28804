/*
 * Resolves named service hosts to HostInfo records. Hosts received through saveHosts live in a
 * concurrent map that is stored as JSON in the "host_pref" store and reloaded by the constructor.
 * A name with no stored entry gets a HostInfo built from the built-in defaults, held in a second
 * in-memory map that is never persisted. A manifest BaseUrl value, which each constructor reads
 * into a static field, replaces every built-in default.
 */
package com.galdenix.android.internal.data.local;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.galdenix.android.internal.data.model.HostInfo;
import com.galdenix.android.utils.JsonUtils;
import com.galdenix.android.utils.PrefStoreAdapter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HostCache {

    private static final String HOST_PREFS_NAME = "host_pref";
    private static final String HOST_CACHE_KEY = "host_cache_key";
    private static final String HOST_UPDATE_TIME_KEY = "host_update_time_key";

    private Map<String, HostInfo> hosts;
    private Map<String, HostInfo> tempHosts;
    private PrefStoreAdapter prefs;
    public static String getHostUrl(String host) {
        // A manifest base URL wins over every name-specific default, unknown names included.
        if (baseUrl != null) {
            return baseUrl;
        }
        String base;
        switch (host) {
            case "config":
                base = "https://config.vendor.example/online";
                break;
            case "statistic":
                base = "https://log.vendor.example";
                break;
            case "offer":
                base = "https://offer.vendor.example/online";
                break;
            case "host":
            // Unrecognized names fall through to the same base as "host"; e.g. "offer" has its own
            // base while "ads" gets the general one.
            default:
                base = "https://api.vendor.example";
                break;
        }
        return base;
    }

    /**
     * The manifest meta-data BASE_URL_PROPERTY, when set, names one server that stands for every
     * built-in host.
     */
    public static final String BASE_URL_PROPERTY = "com.galdenix.android.BaseUrl";
    private static String baseUrl;

    private static String readBaseUrl(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the app has no meta-data bundle or no such key, and also when the package
            // lookup fails.
            return ai.metaData == null ? null : ai.metaData.getString(BASE_URL_PROPERTY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public HostCache(Context context) {
        // The static field is overwritten on every construction, so getHostUrl uses the value read
        // most recently.
        baseUrl = readBaseUrl(context);
        prefs = new PrefStoreAdapter(context, HOST_PREFS_NAME);
        String cache = prefs.getString(HOST_CACHE_KEY, null);
        if (!TextUtils.isEmpty(cache)) {
            hosts = JsonUtils.fromJson(cache, new HostMapType().getType());
        }
        if (hosts == null) {
            hosts = new ConcurrentHashMap<>();
        }
        tempHosts = new ConcurrentHashMap<>();

    }

    public void saveHosts(List<HostInfo> newHosts) {

        // The store is cleared before the empty check, so a null or empty list leaves nothing
        // persisted while the in-memory hosts are kept.
        prefs.clear();

        if (newHosts == null || newHosts.isEmpty()) {
            return;
        }
        for (HostInfo info : newHosts) {
            if (info == null) {
                continue;
            }
            // Merged by name: a name that is already present is replaced, and names missing from
            // the list stay.
            hosts.put(info.getName(), info);
        }

        prefs.put(HOST_UPDATE_TIME_KEY, System.currentTimeMillis());
        prefs.put(HOST_CACHE_KEY, JsonUtils.toJson(hosts));
    }

    /**
     * Lookup order is saved hosts, then earlier fallbacks, then a new fallback. Once saveHosts
     * supplies a name, that entry shadows any fallback already made for the same name.
     */
    public @NonNull HostInfo getHost(String hostName) {
        HostInfo info = null;
        try {
            info = hosts.get(hostName);
            if (info == null) {
                info = tempHosts.get(hostName);
            }
        } catch (Exception e) {
        }

        if (info == null) {
            info = new HostInfo();
            info.setName(hostName);
            info.setUrl(getHostUrl(hostName));
            tempHosts.put(hostName, info);
        }

        return info;
    }

    public boolean isEmpty() {
        return hosts.isEmpty();
    }

    public void removeHost(String host) {
        if (!hosts.containsKey(host)) {
            return;
        }
        hosts.remove(host);
        prefs.put(HOST_CACHE_KEY, JsonUtils.toJson(hosts));
    }

    public long getUpdateTime() {
        return prefs.getLong(HOST_UPDATE_TIME_KEY, 0);
    }
}
