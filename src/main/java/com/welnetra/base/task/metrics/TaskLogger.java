/*
 * Abstract base for task logging: subclasses implement logEvent, logTiming and logError, and
 * callers pass the shared level, event-name and error-name constants. level() returns
 * LEVEL_VERBOSE unless a subclass overrides it.
 */
package com.welnetra.base.task.metrics;

/**
 * Base class for task loggers.
 */
public abstract class TaskLogger {

    public String intToString(int value) {
        return String.valueOf(value);
    }

    // logger level
    public static int LEVEL_INFO = 2000;
    public static int LEVEL_VERBOSE = 1000;

    // event name
    public static String MESSAGE_ENQUEUE = "message_enqueue";
    public static String MESSAGE_EXECUTE = "message_execute";
    public static String MESSAGE_SKIP = "message_skip";

    // error name
    public static String ERROR_GLOBAL = "error_global";
    public static String ERROR_RUNNABLE = "error_runnable";
    public static String ERROR_MESSAGE = "error_message";

    public abstract void logEvent(String eventName, String prefix, int what, int param);

    public abstract void logTiming(String start, String end, long costTime);

    public abstract void logError(String tag, Throwable t);

    /**
     * Default level; LEVEL_VERBOSE is the smaller of the two level values, 1000 against 2000.
     */
    public int level() {
        return TaskLogger.LEVEL_VERBOSE;
    }
}
