/*
 * Sorts the device by SDK level and core count, both read once when the class loads.
 */
package us.renbenix.common.util;

import android.os.Build;

/**
 * Device classes the UI adapts to.
 */
public final class ApiAdapter {

    public static final String MODEL = Build.MODEL;

    private static final int CORES = Runtime.getRuntime().availableProcessors();

    private ApiAdapter() {
    }

    /**
     * Before KitKat a view shown over a GLSurfaceView is not laid out again by itself.
     */
    public static boolean shouldRelayoutWhenVisibleOnGLView() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    /**
     * Few cores or an old system: animations are skipped.
     */
    public static boolean isPoorPhone() {
        // A three-core phone on Lollipop or later is neither poor nor rich, and a two-core phone
        // is always poor.
        return CORES <= 2 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isRichPhone() {
        return CORES >= 4 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
