/*
 * Gives MessageDispatcher a TaskLogger whose event, timing and error hooks all do nothing, so its
 * loop records nothing.
 */
package com.welnetra.base;

import com.welnetra.base.task.metrics.TaskLogger;

/*package*/ class NoopTaskMetrics extends TaskLogger {
    @Override
    public void logEvent(String module, String tid, int arg, int result) {

    }

    @Override
    public void logTiming(String module, String tid, long time) {

    }

    @Override
    public void logError(String module, Throwable e) {

    }
}
