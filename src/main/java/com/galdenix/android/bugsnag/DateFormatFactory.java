/*
 * ThreadLocal that gives each thread its own formatter, because a SimpleDateFormat instance must
 * not be shared between threads.
 */
package com.galdenix.android.bugsnag;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One ISO 8601 UTC format per thread.
 */
class DateFormatFactory extends ThreadLocal<DateFormat> {
    @Override
    protected DateFormat initialValue() {
        // Locale.US keeps the digits ASCII. The literal 'Z' is correct only because the zone is
        // set to UTC below.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
