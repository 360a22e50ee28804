/*
 * Sets up analytics in two phases. init creates the StatisticManager with an app id and token read
 * from StatisticConfig, then registers three rolling data classes. start builds upload settings
 * for each data type and submits them through StatisticReporter. It also starts the country
 * lookup, flushes package data when enabled and records a page view. init must run first because
 * start uses the context that init stores.
 */
package com.galdenix.android.internal;

import android.content.Context;

import com.welnetra.analytic.common.StatisticManager;
import com.welnetra.analytic.common.StatisticManagerConfig;
import com.welnetra.analytic.common.ReportConfig;
import com.welnetra.analytic.common.model.PkgDataModel;
import com.welnetra.base.component.AppContextHolder;
import com.welnetra.base.component.MainThreadPoster;
import com.galdenix.android.statistic.StatisticReporter;
import com.galdenix.android.statistic.model.EVBusinessData;
import com.galdenix.android.statistic.model.EVCoreData;
import com.galdenix.android.statistic.model.EVProductData;
import com.galdenix.android.internal.data.ConfigController;
import com.galdenix.android.internal.data.StatisticConfig;
import com.galdenix.android.internal.data.UploadConfig;
import com.galdenix.android.utils.AppInfo;
import com.galdenix.android.utils.IdentityUtils;

public class StatisticsInitializer implements Initializer {
    private final String channel;
    private Context mContext;

    public StatisticsInitializer(String channel) {
        this.channel = channel;
    }

    /**
     * The resolved code arrives through CountryReportCallback, which applies a further
     * configuration that adds the country header.
     */
    public static void fetchCountry(Context context, String channel) {
        AppInfo.loadCountryCode(context, new CountryReportCallback(channel));
    }

    @Override
    public void init(Context appContext) {
        AppContextHolder.init(appContext);
        mContext = appContext;
        MainThreadPoster.open();
        StatisticManager statisticManager;
        StatisticConfig statisticConfig = ConfigController.getInstance().getStatisticConfig();
        // Each getter is given a literal as its argument alongside the config lookup; the token is
        // read the same way.
        String appId = statisticConfig.getAppId("ecpUrRwOkcwXolh3s2NxePTjA==");
        String token = statisticConfig.getToken("YOUR_STATISTIC_TOKEN");
        statisticManager = StatisticManager.createInstance(appId, token);
        // Each class is registered under its fully qualified name, the same key form that
        // addReportConfig uses in reportStatistics.
        statisticManager.registerRollingData(EVProductData.class.getName(), EVProductData.class);
        statisticManager.registerRollingData(EVBusinessData.class.getName(), EVBusinessData.class);
        statisticManager.registerRollingData(EVCoreData.class.getName(), EVCoreData.class);

    }

    public void reportStatistics() {
        StatisticConfig statisticConfig = ConfigController.getInstance().getStatisticConfig();
        UploadConfig evBusinessDataConfig = statisticConfig.getEvBusinessDataConfig();
        // Each of the three ReportConfig objects copies the stashed file count, the size per file
        // and the upload interval from its own UploadConfig, passing null to every getter.
        ReportConfig ebusinessReportConfig = ReportConfig.newBuilder()
                .setKeepStashedFileCount(evBusinessDataConfig.getKeepStashedFileCount(null))
                .setMaxPerFileSize(evBusinessDataConfig.getMaxPerFileSize(null))
                .setUploadInterval(evBusinessDataConfig.getUploadInterval(null))
                .build();
        UploadConfig evProductDataConfig = statisticConfig.getEvProductDataConfig();
        ReportConfig eproductReportConfig = ReportConfig.newBuilder()
                .setKeepStashedFileCount(evProductDataConfig.getKeepStashedFileCount(null))
                .setMaxPerFileSize(evProductDataConfig.getMaxPerFileSize(null))
                .setUploadInterval(evProductDataConfig.getUploadInterval(null))
                .build();
        UploadConfig pkgDataConfig = statisticConfig.getPkgDataConfig();
        ReportConfig pkgReportConfig = ReportConfig.newBuilder()
                .setKeepStashedFileCount(pkgDataConfig.getKeepStashedFileCount(null))
                .setMaxPerFileSize(pkgDataConfig.getMaxPerFileSize(null))
                .setUploadInterval(pkgDataConfig.getUploadInterval(null))
                .build();
        StatisticManagerConfig statisticManagerConfig = StatisticManagerConfig.newBuilder()
                .setChannel(channel)
                .setMaxSizePerUpload(statisticConfig.getMaxSizePerUpload(null))
                .addReportConfig(EVBusinessData.class.getName(), ebusinessReportConfig)
                .addReportConfig(EVProductData.class.getName(), eproductReportConfig)
                .addReportConfig(PkgDataModel.class.getName(), pkgReportConfig)
                .setScheduleInterval(statisticConfig.getScheduleInterval(null))
                .setIdentity(IdentityUtils.getIdentity())
                .setHost(ConfigController.getInstance().getStatisticUrl())
                .build();
        StatisticReporter.submit(statisticManagerConfig);
        // The country lookup is requested after this submit, so any configuration
        // CountryReportCallback applies is requested later than this one.
        fetchCountry(mContext, channel);
    }

    @Override
    public void start() {
        reportStatistics();
        // Package data is flushed only when the remote config enables package info; the page view
        // is sent either way.
        if (ConfigController.getInstance().isPkgInfoEnabled())
            StatisticReporter.flush();
        StatisticReporter.sendPageView();
    }
}
