/*
 * Reads the SIM's country ISO code from TelephonyManager and upper-cases it to match
 * LocaleCountryResolver's form. It then passes the code to the callback before returning.
 */
package com.galdenix.android.utils.country;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 通过手机sim卡获取国家
 *
 */

public class SimCountryResolver implements CountryResolver {

    @Override
    public void resolve(Context context, CountryResolver.CountryCallback callback) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getSimCountryIso().toUpperCase();
        callback.onCountryResolved(countryCode);
    }
}
