/*
 * Writes LogWriter's queued lines to one file on a background thread, appending each line and
 * flushing it at once. The running flag is static and shared by every instance, so it must be set
 * true before start(); otherwise run() opens the file and returns at once.
 */
package us.renbenix.common.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Takes LogWriter's queued lines and appends them to logDir/logName until stopped.
 */
final class LogThread extends Thread {

    /**
     * Static, so clearing it stops whichever LogThread is looping. Volatile, so the loop sees the
     * change made from another thread.
     */
    private static volatile boolean sThreadRunning;

    private final String mLogDir;
    private final String mLogName;

    LogThread(String logDir, String logName) {
        super("LogThread");
        mLogDir = logDir;
        mLogName = logName;
    }

    static void setThreadRunning(boolean running) {
        sThreadRunning = running;
    }

    @Override
    public void run() {
        // The result of mkdirs is not checked. If the folder is still missing, FileWriter throws
        // and the catch below prints the error.
        new File(mLogDir).mkdirs();
        Writer writer = null;
        try {
            // The true flag appends, so lines from earlier runs stay in the file.
            writer = new FileWriter(new File(mLogDir, mLogName), true);
            while (sThreadRunning) {
                // stopLog() queues an end line, so this wakes up after the flag was cleared.
                writer.write(LogWriter.takeLog() + "\n");
                writer.flush();
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
