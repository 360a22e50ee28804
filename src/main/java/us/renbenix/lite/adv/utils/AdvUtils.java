/*
 * Two static helpers: one loads a bitmap from a file path, the other builds a date formatter with
 * English names in the device's current time zone.
 */
package us.renbenix.lite.adv.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class AdvUtils {

    /**
     * The argument is used as a file system path. A missing file gives null, and BitmapFactory
     * also returns null when the file cannot be decoded.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static DateFormat getDateFormat(String formatStr) {
        // Locale.ENGLISH keeps month and day names in English whatever the device language.
        DateFormat df = new SimpleDateFormat(formatStr, Locale.ENGLISH);
        TimeZone timeZone = TimeZone.getDefault();
        df.setTimeZone(timeZone);
        return df;
    }
}
