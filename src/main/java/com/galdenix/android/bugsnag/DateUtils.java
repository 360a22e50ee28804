/*
 * Parses and formats dates through a per-thread DateFormat supplied by DateFormatFactory, because
 * a DateFormat instance cannot be shared safely between threads.
 */
package com.galdenix.android.bugsnag;

import android.support.annotation.NonNull;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * Utility functions for working with Dates.
 */
class DateUtils {

    private static final ThreadLocal<DateFormat> dateFormat = new DateFormatFactory();

    static Date parseDate(@NonNull String s) throws ParseException {
        return dateFormat.get().parse(s);
    }

    static String formatDate(@NonNull Date date) {
        return dateFormat.get().format(date);
    }
}
