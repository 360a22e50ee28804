/*
 * Process-wide entry point that wires a RollingDataManager and a LogUploader to itself as their
 * message dispatcher. Records go to the rolling manager; after a roll, message 4001 brings the
 * model back here, and uploadIfDue schedules an upload when the model's frequency has passed since
 * the time saved in SettingsModel. The uploader's 3002 finish message updates that saved time.
 * createInstance must run before getInstance.
 */
package com.welnetra.analytic.common;

import com.welnetra.analytic.common.event.EventInfo;
import com.welnetra.analytic.common.event.UploadEvent;
import com.welnetra.analytic.common.impl.AppListRecord;
import com.welnetra.analytic.common.impl.TimedRecord;
import com.welnetra.analytic.common.model.PkgDataModel;
import com.welnetra.analytic.common.model.SettingsModel;
import com.welnetra.analytic.common.model.UploadModel;
import com.welnetra.base.MessageDispatcher;
import com.welnetra.base.collection.SparseBundle;
import com.welnetra.base.pattern.Singletons;
import com.welnetra.base.util.Preconditions;

public class StatisticManager extends MessageDispatcher {
    private static StatisticManager sInstance;
    private final RollingDataManager rollingManager;
    private final LogUploader uploader;

    /**
     * The package model is registered under its class name during construction, so
     * registerDefaultModel can write to it at once.
     */
    private StatisticManager(String appId, String token) {
        this.rollingManager = new RollingDataManager(this);
        uploader = new LogUploader(this, appId, token);

        registerRollingData(PkgDataModel.class.getName(), PkgDataModel.class);
    }

    private void uploadIfDue(String name, UploadModel data) {
        SettingsModel settings = Singletons.getInstance(SettingsModel.class);
        long lastUploadTimestamp = settings.getLongSetting(name, 0L);

        // abs makes a clock moved backwards count too. Example: a model never uploaded reads 0, so
        // the gap is the current epoch time and is due unless uploadFrequency exceeds it; with a
        // frequency of 3600000 and an upload 2 hours ago, 7200000 > 3600000, so it is due.
        boolean isDue = Math.abs(System.currentTimeMillis() - lastUploadTimestamp) > data.uploadFrequency();
        if (isDue) {
            uploader.schedule(name, data);
        }
    }

    public static StatisticManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("StatisticManager::createInstance(String appId, String token) needs to be called before StatisticManager::getInstance()");
        }

        return sInstance;
    }

    /**
     * Arguments are validated on every call, but only the first call creates the instance; later
     * calls return it and leave their appId and token unused.
     */
    public static StatisticManager createInstance(String appId, String token) {
        Preconditions.notEmpty(appId, "appId");
        Preconditions.notEmpty(token, "token");

        if (sInstance == null) {
            sInstance = new StatisticManager(appId, token);
        }

        return sInstance;
    }


    private void onConfigRefresh(SparseBundle config) {
        if (config == null)
            return;

        rollingManager.onConfigRefresh(config);
        uploader.onConfigRefresh(config);
    }

    public final void registerDefaultModel() {
        recordInfo(PkgDataModel.class.getName(), new AppListRecord());
    }

    public final void applyConfig(StatisticManagerConfig config) {
        Preconditions.notNull(config, "StatisticManagerConfig");
        onConfigRefresh(config.getConfig());
    }

    /**
     * Subscribing the model's delegate class under the same name is what lets a 4001 event for
     * that name reach uploader.schedule.
     */
    public final void registerRollingData(String name, Class<? extends UploadModel> clazz) {
        Preconditions.notNull(clazz, "RollingDataClass");
        Preconditions.notEmpty(name, "RollingDataName");
        UploadModel instance = Singletons.getInstance(clazz);
        rollingManager.register(name, instance);
        uploader.subscribe(name, instance.getUploadDelegateClass());
    }

    public final void recordInfo(String name, TimedRecord info) {
        Preconditions.notNull(info, "BaseInfo");
        Preconditions.notEmpty(name, "RollingDataName");

        String output = info.toString();

        rollingManager.writeData(name, output, info.isForceRoll());
    }

    @Override
    public void onMessage(int level, SparseBundle data, Object extra) {
        boolean handled;
        switch (level) {
            case 4001:
                EventInfo eventInfo = data.get(1001, null);
                if (null != eventInfo) {
                    uploadIfDue(eventInfo.name, eventInfo.pendingData);
                    handled = true;
                } else {
                    handled = false;
                }
                break;
            case 3002:
                UploadEvent event = data.get(1001, null);
                if (null != event) {
                    SettingsModel settings = Singletons.getInstance(SettingsModel.class);
                    settings.putLongSetting(event.getName(), System.currentTimeMillis());
                    handled = true;
                } else {
                    handled = false;
                }
                break;
            default:
                handled = false;
                break;
        }

        if (handled) {
            return;
        }

        super.onMessage(level, data, extra);
    }
}
