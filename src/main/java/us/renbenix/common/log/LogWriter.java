/*
 * Buffers log messages in a static queue of 300 slots that a LogThread started by startLog can
 * drain. offerLog enqueues only while running and, if a tag filter is set, only that exact tag.
 * stopLog clears the thread flag and queues an end marker.
 */
package us.renbenix.common.log;

import android.text.TextUtils;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * package : us.renbenix.common.log ；
 * 日志线程输出会写控制；
 */
final class LogWriter {

    /**
     * A full queue makes offerLog drop messages, since offer returns false instead of waiting.
     */
    public static final int LOG_QUEUE_CAPACITY = 300;
    private static LinkedBlockingQueue<LogMsg> linkedQueue;
    private static String tagFilter;
    private static boolean logRunning;

    static {
        linkedQueue = new LinkedBlockingQueue<LogMsg>(LOG_QUEUE_CAPACITY);
        logRunning = false;
    }

    private LogWriter() {
    }

    static final void setLogWriterFilter(String tagFilter) {
        LogWriter.tagFilter = tagFilter;
    }

    /**
     * 启动日志线程；
     *
     * @param logDir
     * @param logName
     */
    static final void startLog(String logDir, String logName) {
        // A call while already running starts no new thread.
        if (logRunning) {
            return;
        }
        logRunning = true;
        LogThread.setThreadRunning(true);
        new LogThread(logDir, logName).start();
    }

    /**
     * 停止日志线程；
     */
    static final void stopLog() {
        LogThread.setThreadRunning(false);

        LogMsg logMsg = new LogMsg(LogWriter.class.getName(), "-E N D-", "日志结束");

        try {
            // put waits for space so the marker is not dropped, and if interrupted, offer tries
            // once without waiting.
            linkedQueue.put(logMsg);
        } catch (InterruptedException e) {
            linkedQueue.offer(logMsg);
        }
        logRunning = false;
    }

    /**
     * 把日志数据加入队列；
     *
     * @param logMsg : 日志数据；
     */
    static final void offerLog(LogMsg logMsg) {
        if (logRunning) {
            // A null or empty filter lets every tag through.
            if (!TextUtils.isEmpty(tagFilter)) {
                if (tagFilter.equals(logMsg.getTag())) {
                    linkedQueue.offer(logMsg);
                }
            } else {
                linkedQueue.offer(logMsg);
            }
        }
    }

    /**
     * 从队列取日志数据；
     *
     * @throws InterruptedException
     */
    static final LogMsg takeLog() throws InterruptedException {
        return linkedQueue.take();
    }

    /**
     * 清空日志队列；
     */
    static final void clearLog() {
        // Pending messages are discarded, and the running flag is left as it is.
        linkedQueue.clear();
    }
}
