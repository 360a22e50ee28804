/*
 * Writes records into registered UploadModel stashes and times their rolls, driven by dispatcher
 * messages that carry the model under key 2001. writeData hands each record to a WriteDataTask
 * through MainThreadPoster; records for a model not yet loaded wait in pendingWrites until message
 * 5001 flushes them. Message 5003 schedules an alarm after rollInterval whose RollAlarmReceiver
 * rolls the scheduled models, and message 5002 forwards a rolled model as a 4001 EventInfo, which
 * StatisticManager may turn into an upload. dataByName, pendingWrites and scheduledNames are
 * shared with WriteDataTask and RollAlarmReceiver.
 */
package com.welnetra.analytic.common;

import android.content.Intent;

import com.welnetra.analytic.common.event.EventInfo;
import com.welnetra.analytic.common.model.UploadModel;
import com.welnetra.base.MessageDispatcher;
import com.welnetra.base.MessageHandler;
import com.welnetra.base.collection.SparseBundle;
import com.welnetra.base.component.AlarmScheduler;
import com.welnetra.base.component.MainThreadPoster;
import com.welnetra.base.debug.TrackingLog;
import com.welnetra.base.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

class RollingDataManager implements MessageHandler {
    static final String TAG = "c";
    /**
     * writeTickAction is static, so it is set during class initialization, before this instance
     * field reads it despite its later position.
     */
    private final AlarmScheduler.ScheduledReceiver alarmReceiver = new RollAlarmReceiver(this, writeTickAction);
    private final MessageDispatcher mServiceController;
    final Map<String, UploadModel> dataByName;
    final Map<String, List<String>> pendingWrites;
    private static final String writeTickAction = RollingDataManager.class.getName() + ".WriteTick";
    /**
     * One minute, 60000 ms, until config key 3004 replaces it.
     */
    private static final long defaultRollInterval = TimeUnit.MINUTES.toMillis(1);
    private long rollInterval;

    /**
     * Names written since the last alarm tick; emptied by the receiver and trimmed by
     * dispatchRoll.
     */
    final Set<String> scheduledNames;

    public RollingDataManager(MessageDispatcher serviceController) {
        this.mServiceController = serviceController;
        this.dataByName = new HashMap<>();
        this.pendingWrites = new HashMap<>();
        this.scheduledNames = new HashSet<>();

        mServiceController.addListener(this);
        rollInterval = defaultRollInterval;
    }

    /**
     * Joins the queued records in arrival order with no separator and writes them as one record
     * with false as the flag, leaving the list empty. Example: queued a, b and c become one write
     * of abc.
     */
    private void flushPending(String name) {
        if (!pendingWrites.containsKey(name)) return;
        if (pendingWrites.get(name).isEmpty()) return;

        List<String> pending = pendingWrites.get(name);

        StringBuilder sb = new StringBuilder();
        for (String content: pending) {
            sb.append(content);
        }
        pending.clear();

        writeData(name, sb.toString(), false);
    }

    /**
     * Each call schedules another alarm with the same action and receiver; the set holds a name
     * once however often it is added.
     */
    private void scheduleRoll(final String name) {
        TrackingLog.logDebug(TAG, "[%s]Wrote data, schedule alarm", name);
        scheduledNames.add(name);

        Intent tick = new Intent();
        tick.setAction(writeTickAction);
        AlarmScheduler.scheduleAlarm(rollInterval, tick, alarmReceiver);
    }

    @Override
    public boolean handleMessage(int forwardedEvent, SparseBundle data, SparseBundle response) {
        // The model is matched by identity against dataByName, so messages for unregistered models
        // return false before the level is checked.
        UploadModel stash = (UploadModel) data.get(2001);
        if (stash == null) return false;
        String name = findKey(stash);
        if (StringUtil.isEmpty(name)) return false;
        switch (forwardedEvent) {
            case 5001:
                flushPending(name);
                break;
            case 5002:
                dispatchRoll(name, stash);
                break;
            case 5003:
                scheduleRoll(name);
                break;
            default:
                return false;
        }

        return true;
    }

    public void onConfigRefresh(SparseBundle config) {
        if (config == null) {
            return;
        }

        // 3004 sets the interval for alarms scheduled afterwards; 3007 maps model names to
        // per-model bundles, forwarded to the matching registered model and skipped for unknown
        // names.
        this.rollInterval = config.get(3004, Long.valueOf(rollInterval)).longValue();
        Map<String, SparseBundle> modelConfigs = config.get(3007, Collections.<String, SparseBundle>emptyMap());
        for (Map.Entry<String, SparseBundle> entry : modelConfigs.entrySet()) {
            UploadModel data = dataByName.get(entry.getKey());
            if (data == null) {
                continue;
            }
            data.onConfigRefresh(entry.getValue());
        }
    }

    private void dispatchRoll(String name, UploadModel data) {
        scheduledNames.remove(name);
        EventInfo dataAfterRollEvent = new EventInfo(4001, name, data);
        postEvent(dataAfterRollEvent);
    }

    /**
     * The first registration of a name wins. It also creates the empty pendingWrites list that
     * WriteDataTask relies on.
     */
    public void register(String name, UploadModel data) {
        if (StringUtil.isEmpty(name) || dataByName.containsKey(name)) {
            return;
        }

        dataByName.put(name, data);
        pendingWrites.put(name, new ArrayList<>());
        data.bindServiceController(mServiceController);
    }

    /**
     * Unregistered names are dropped here, so WriteDataTask can rely on both maps holding the
     * name.
     */
    public void writeData(String name, String data, boolean isNeedRoll) {
        if (!dataByName.containsKey(name)) {
            return;
        }

        MainThreadPoster.post(new WriteDataTask(this, name, data, isNeedRoll));
    }

    /**
     * Reverse lookup by reference equality; returns null when the model is not registered.
     */
    private String findKey(UploadModel data) {
        String result = null;
        Iterator<Map.Entry<String, UploadModel>> iterator = dataByName.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, UploadModel> entry = iterator.next();
            UploadModel stash = entry.getValue();
            if (stash == data) {
                result = entry.getKey();
                break;
            }
        }

        return result;
    }

    private void postEvent(EventInfo eventInfo) {
        mServiceController.send(eventInfo.level, SparseBundle.of(1001, eventInfo));
    }
}
