/*
 * Static helpers for device and resource lookups: the app id, dp conversion, device ids, and the
 * drawable ids of avatar pictures and frames, found by name at run time.
 */
package com.zalteto.utils;

import android.content.Context;
import android.provider.Settings;

import com.zalteto.R;

public class DeviceUtils {
    /** The app's id at the game server: its package name. */
    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The advertising id comes from Google Play services, which this build does not have: empty. */
    public static String getGaid(Context context) {
        return "";
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Drawable mgc_picture_&lt;picture&gt;, else the default picture. */
    public static int getPictureRes(Context context, String picture) {
        // getIdentifier returns 0 when no drawable has that name; picture "3" looks up
        // mgc_picture_3.
        int id = context.getResources().getIdentifier("mgc_picture_" + picture, "drawable", context.getPackageName());
        return id != 0 ? id : R.drawable.mgc_picture_default;
    }

    /** Drawable mgc_frame_&lt;frame&gt;, else the default frame when withDefault, else 0 (none). */
    public static int getFrameRes(Context context, String frame, boolean withDefault) {
        // Same lookup as getPictureRes but with the mgc_frame_ prefix: frame "3" looks up
        // mgc_frame_3.
        int id = context.getResources().getIdentifier("mgc_frame_" + frame, "drawable", context.getPackageName());
        return id != 0 || !withDefault ? id : R.drawable.mgc_frame_default;
    }
}
