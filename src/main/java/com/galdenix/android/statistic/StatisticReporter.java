/*
 * Builds statistic events for SDK, ad, notification and web view activity and sends them through
 * StatisticEvent, which picks the storage model from the event level. It also passes configuration
 * and default model registration to StatisticManager. Failures from the manager and from send go
 * to logError, which logs them and notifies Bugsnag at warning severity. markStart and
 * reportWebView share startTimes: markStart stamps a key, and reportWebView takes the stamp for
 * the same url to add a duration.
 */
package com.galdenix.android.statistic;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welnetra.analytic.common.StatisticManager;
import com.welnetra.analytic.common.StatisticManagerConfig;
import com.galdenix.android.TDLog;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.bugsnag.Bugsnag;
import com.galdenix.android.bugsnag.Severity;
import com.galdenix.android.hybrid.utils.UrlUtils;
import com.galdenix.android.internal.data.local.PushData;
import com.galdenix.android.internal.data.model.Offer;
import com.galdenix.android.statistic.model.AdEvent;
import com.galdenix.android.statistic.model.NotificationEvent;
import com.galdenix.android.statistic.model.StatisticEvent;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 上报前置处理
 */
public final class StatisticReporter {
    /**
     * Start times in milliseconds keyed by url; reportWebView removes each entry as it reads it,
     * so one stamp yields at most one duration.
     */
    private static final Map<String, Long> startTimes = new ConcurrentHashMap<>();

    public static void flush() {
        try {
            StatisticManager.getInstance().registerDefaultModel();
        } catch (Exception e) {
            logError(e);
        }
    }

    public static void sendPageView() {
        StatisticEvent.create(StatisticEvent.EVENT_LEVEL_CORE, "sdk", "pv")
                .send();
    }

    public static void submit(StatisticManagerConfig config) {
        try {
            StatisticManager.getInstance().applyConfig(config);
        } catch (Exception e) {
            logError(e);
        }
    }

    public static void logError(Exception e) {
        TDLog.e(e.toString());
        // A failure inside Bugsnag.notify is only logged as a warning, so callers that call
        // logError from a catch block do not get a second exception from that call.
        try {
            Bugsnag.notify(e, Severity.WARNING);
        } catch (Exception ex) {
            TDLog.w(ex.getMessage());
        }
    }

    public static void reportGetConfig(String code, String msg) {
        StatisticEvent.create(StatisticEvent.EVENT_LEVEL_COMMON, "sdk", "getConfig").withCode(code).withMsg(msg).send();
    }

    public static void reportGetHost(String code, String msg) {
        StatisticEvent.create(StatisticEvent.EVENT_LEVEL_COMMON, "sdk", "getHost").withCode(code).withMsg(msg).send();
    }

    public static void reportAdLoaded(String pid, @Nullable GaldeNixException e) {
        StatisticEvent event = AdEvent.create(StatisticEvent.EVENT_LEVEL_BUSINESS, "ad", "adLoaded").withPid(pid);
        // A null exception means success and is reported with code "0"; otherwise the exception's
        // numeric code becomes the code string and its message the msg.
        if(e != null) {
            event.withCode(String.valueOf(e.getCode())).withMsg(e.getMessage());
        } else {
            event.withCode("0");
        }
        event.send();
    }

    public static void reportAdShowed(String pid, Offer offer, @Nullable GaldeNixException e) {
        StatisticEvent event = AdEvent.create(StatisticEvent.EVENT_LEVEL_BUSINESS, "ad", "adShowed").withPid(pid).withOfferId(offer.getOfferId()).withTid(offer.getTid());
        if(e != null) {
            event.withCode(String.valueOf(e.getCode())).withMsg(e.getMessage());
        } else {
            event.withCode("0");
        }
        event.send();
    }

    public static void reportNotification(PushData pushData, String action) {
        NotificationEvent.create(StatisticEvent.EVENT_LEVEL_BUSINESS, "notification", action)
                .withNotificationId(pushData.getId())
                .withTitle(pushData.getTitle())
                .withContent(pushData.getContent())
                .withImage(pushData.getImage())
                .withLink(pushData.getLink())
                .send();
    }

    public static void reportAdClicked(String pid, Offer offer) {
        AdEvent.create(StatisticEvent.EVENT_LEVEL_BUSINESS, "ad", "adClicked")
                .withPid(pid)
                .withOfferId(offer.getOfferId())
                .withTid(offer.getTid())
                .send();
    }

    /**
     * Null or empty keys are ignored; calling again for a key restarts its timer with the current
     * time.
     */
    public static synchronized void markStart(String key) {
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(key)) {
            return;
        }
        startTimes.remove(key);
        startTimes.put(key, System.currentTimeMillis());
    }

    public static void reportWebView(boolean page, String url, String code, String msg, String action) {
        Map<String, String> params = new HashMap<>(2);
        // remove both reads and clears the stamp: markStart at 1000 and a report at 1450 give
        // duration "450", while a second report for the same url with no new markStart carries no
        // duration.
        final Long lastTime = startTimes.remove(url);
        if(lastTime != null) {
            params.put("duration", String.valueOf(System.currentTimeMillis() - lastTime));
        }
        try {
            // The url returned by UrlUtils.getBaseUrl is sent UTF-8 encoded; if that step throws,
            // the raw url is sent instead.
            params.put("url", URLEncoder.encode(UrlUtils.getBaseUrl(url), "UTF-8"));
        } catch (Exception e) {
            params.put("url", url);
        }
        // A page event is recorded at business level and anything else at common level, which
        // StatisticEvent.send maps to different storage models.
        StatisticEvent.create(page ? StatisticEvent.EVENT_LEVEL_BUSINESS : StatisticEvent.EVENT_LEVEL_COMMON, "webView", action).withCode(code).withMsg(msg).addParams(params).send();
    }
}
