/*
 * Integer result codes whose top hex digit (FLAG_CODE_MASK) marks the source and whose low three
 * digits (ORIGIN_CODE_MASK) carry the detail. Example: ERROR_PARSE_DATA 0x1001 masked with 0xf000
 * gives 0x1000, which matches SDK_CODE_MASK, and masked with 0x0fff gives 1.
 */
package com.galdenix.android.internal.data.model;

public class NetCode {
    @SuppressWarnings("WeakerAccess") public static final int FLAG_CODE_MASK = 0xf000;
    @SuppressWarnings("WeakerAccess") public static final int ORIGIN_CODE_MASK = 0x0fff;

    public static final int SUCCESS_CODE = 0;
    public static final int ERROR_NO_NETWORK = 0x1000;
    public static final int ERROR_PARSE_DATA = 0x1001;

    public static final int ERROR_HTTP_IO = 0x2000;

    public static final int ERROR_SERVER_UNKNOW = 0x4000;

    @SuppressWarnings("WeakerAccess") public static final int SDK_CODE_MASK = 0x1000;

    @SuppressWarnings("WeakerAccess") public static final int SERVER_CODE_MASK = 0x4000;

    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    public static final int HTTP_CODE_MASK = 0x2000;
}
