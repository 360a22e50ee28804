/*
 * Converts units and reads the screen size from the system Resources, which are not tied to any
 * Activity. Layout direction and margins go through support-library compat calls, so they also
 * work on older systems.
 */
package us.renbenix.common.util;

import android.content.res.Resources;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.ViewGroup;

import java.util.Locale;

/**
 * Screen sizes, unit conversion and layout direction, from the system's display metrics.
 */
public final class UIUtils {

    private UIUtils() {
    }

    public static int dp2px(float dp) {
        // Rounded to the nearest pixel. For example, 10 dp at density 2.5 gives 25 px, and 1.5 dp
        // at density 1.5 gives 2.25, which rounds to 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int sp2px(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int getScreenWidth() {
        // The width for the current orientation, so width and height swap when the device rotates.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static void setMarginStart(ViewGroup.MarginLayoutParams params, int margin) {
        MarginLayoutParamsCompat.setMarginStart(params, margin);
    }

    public static void setMarginEnd(ViewGroup.MarginLayoutParams params, int margin) {
        MarginLayoutParamsCompat.setMarginEnd(params, margin);
    }

    public static boolean isLaoutDirectionRtl() {
        // Decided by the default locale alone, not by any view's resolved direction.
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}
