/*
 * Throttles clicks per view id: a click is allowed only if at least the given number of
 * milliseconds has passed since the last allowed click with that id.
 */
package us.renbenix.common.ui;

import android.support.annotation.UiThread;

import java.util.HashMap;

/**
 * Click频率限制器
 * <p/>
 * 此类只能在UI线程使用
 */
public class ClickFrequencyLimiter {

    private static ClickFrequencyLimiter sInstance;
    private final HashMap<Integer, Long> mClickTimeMap = new HashMap<Integer, Long>();

    private ClickFrequencyLimiter() {}

    @UiThread
    public static ClickFrequencyLimiter getInstance() {
        // Lazy singleton without locking, which relies on the UI-thread-only use the class
        // requires.
        if (sInstance == null) {
            sInstance = new ClickFrequencyLimiter();
        }
        return sInstance;
    }


    /**
     * 判断是否能够允许Click
     * @param viewId Click触发的View ID， 用于同一类型的View之间的Click频率的隔离
     */
    @UiThread
    public boolean canClick(int viewId, long clickFrequencyLimit) {
        // Milliseconds from nanoTime, which wall-clock changes do not affect.
        long clickTime = System.nanoTime() / 1000000;
        Long lastClickTime = mClickTimeMap.get(viewId);
        long dist = clickTime - (lastClickTime == null ? 0 : lastClickTime);
        if (dist < clickFrequencyLimit) {
            return false;
        }

        // Only allowed clicks update the time, so rejected clicks do not extend the wait.
        mClickTimeMap.put(viewId, clickTime);
        return true;
    }
}
