package us.renbenix.icecream.camera;

import us.renbenix.common.tinypref.TinyPref;

/**
 * Which of the camera screen's tooltips are still due. Each counts its showings, up to
 * MAX_SHOWN_TIMES; a dismissal sets the count to the maximum.
 */
public class TooltipManager {
    private static final int MAX_SHOWN_TIMES = 3;
    private static final String KEY_SHOW_EFFECT_SELECT_TOOLTIP = "KEY_SHOW_EFFECT_SELECT_TOOLTIP";
    private static final String KEY_NEW_EFFECT_TOOLTIP_TIMES = "KEY_NEW_EFFECT_TOOLTIP_TIMES";
    private static final String KEY_RANDOM_TOOLTIP_TIMES = "KEY_RANDOM_TOOLTIP_TIMES";
    private static final String KEY_NO_TOOLTIP_TIMES = "KEY_NO_TOOLTIP_TIMES";

    public static boolean isShowEffectSelectTooltip() {
        return TinyPref.getInstance().getBoolean(KEY_SHOW_EFFECT_SELECT_TOOLTIP, true);
    }

    public static void setShowEffectSelectTooltip(boolean show) {
        TinyPref.getInstance().putBoolean(KEY_SHOW_EFFECT_SELECT_TOOLTIP, show);
    }

    public static boolean needShowNewEffectTooltip() {
        return getNewEffectTooltipShownTimes() < MAX_SHOWN_TIMES;
    }

    public static boolean needShowRandomTooltip() {
        return getRandomTooltipShownTimes() < MAX_SHOWN_TIMES;
    }

    public static int getRandomTooltipShownTimes() {
        return TinyPref.getInstance().getInt(KEY_RANDOM_TOOLTIP_TIMES, 0);
    }

    public static void setRandomEffectTooltipShownTimes(int times) {
        TinyPref.getInstance().putInt(KEY_RANDOM_TOOLTIP_TIMES, Math.min(times, MAX_SHOWN_TIMES));
    }

    public static int getNewEffectTooltipShownTimes() {
        return TinyPref.getInstance().getInt(KEY_NEW_EFFECT_TOOLTIP_TIMES, 0);
    }

    public static void setNewEffectTooltipShownTimes(int times) {
        TinyPref.getInstance().putInt(KEY_NEW_EFFECT_TOOLTIP_TIMES, Math.min(times, MAX_SHOWN_TIMES));
    }

    public static int getNoTooltipShownTimes() {
        return TinyPref.getInstance().getInt(KEY_NO_TOOLTIP_TIMES, 0);
    }

    public static void setNoEffectTooltipShownTimes(int times) {
        TinyPref.getInstance().putInt(KEY_NO_TOOLTIP_TIMES, Math.min(times, MAX_SHOWN_TIMES));
    }
}
