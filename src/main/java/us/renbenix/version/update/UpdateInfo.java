/*
 * Carries a newer version's details; it has only getters, so an instance made here holds null and
 * zero.
 */
package us.renbenix.version.update;

import java.util.List;

/**
 * A newer version's prompt, read from the strategy's update info JSON: the version's name and code,
 * the lines telling what changed and how many times the prompt may show.
 */
public class UpdateInfo {

    private String updateVersionName;
    private int updateVersionCode;
    private List<String> updateMessage;
    private int showCount;

    public String getUpdateVersionName() {
        return updateVersionName;
    }

    public int getUpdateVersionCode() {
        return updateVersionCode;
    }

    public List<String> getUpdateMessage() {
        return updateMessage;
    }

    public int getShowCount() {
        return showCount;
    }
}
