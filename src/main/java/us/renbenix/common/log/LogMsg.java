/*
 * Holds one log line until LogThread writes it, then formats it as creation time in epoch
 * milliseconds, a space, level/tag, a colon and the message.
 */
package us.renbenix.common.log;

/**
 * One queued log line: tag, level and message.
 */
final class LogMsg {

    private final String tag;
    private final String level;
    private final String msg;
    /**
     * Stamped when the message is queued, not when LogThread writes it.
     */
    private final long time = System.currentTimeMillis();

    LogMsg(String tag, String level, String msg) {
        this.tag = tag;
        this.level = level;
        this.msg = msg;
    }

    String getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return time + " " + level + "/" + tag + ": " + msg;
    }
}
