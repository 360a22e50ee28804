/*
 * Formats a Unix time in seconds as "yyyy.MM.dd" in the default time zone.
 */
package us.renbenix.lite.adv.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static String stamp2Date(long stamp){
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            // Seconds become milliseconds here: 86400 gives 1970.01.02 in UTC.
            return sdf.format(new Date(stamp*1000));
        }catch(Exception e){
            e.printStackTrace();
        }
        // On error the result is the four-letter text "null", not a null reference.
        return "null";
    }
}
