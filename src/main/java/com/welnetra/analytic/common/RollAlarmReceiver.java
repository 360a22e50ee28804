/*
 * Alarm receiver for RollingDataManager: on each tick it calls roll on each registered model whose
 * name was scheduled, then empties the scheduled set.
 */
package com.welnetra.analytic.common;

import android.content.Context;
import android.content.Intent;

import com.welnetra.analytic.common.model.UploadModel;
import com.welnetra.base.component.AlarmScheduler;
import com.welnetra.base.debug.TrackingLog;

class RollAlarmReceiver extends AlarmScheduler.ScheduledReceiver {
    final RollingDataManager manager;

    RollAlarmReceiver(RollingDataManager manager, String... action) {
        super(action);
        this.manager = manager;
    }

    @Override
    protected void onAlarm(Context context, Intent intent) {
        TrackingLog.logDebug(RollingDataManager.TAG, "Alarm tick, start roll pending[%d] data", manager.scheduledNames.size());
        for (String name: manager.scheduledNames) {
            // Scheduled names without a registered model are skipped.
            if (manager.dataByName.containsKey(name)) {
                UploadModel data = manager.dataByName.get(name);
                data.roll();
            }
        }

        // A name must be scheduled again by message 5003 before a later tick rolls it.
        manager.scheduledNames.clear();
    }
}
