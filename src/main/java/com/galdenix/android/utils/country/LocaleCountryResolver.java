/*
 * Takes the country from the current configuration locale and upper-cases it before reporting. A
 * locale without a country yields an empty string.
 */
package com.galdenix.android.utils.country;

import android.content.Context;

/**
 * 通过locale获取国家
 *
 */

public class LocaleCountryResolver implements CountryResolver {

    @Override
    public void resolve(Context context, CountryResolver.CountryCallback callback) {
        String countryCode = context.getResources().getConfiguration().locale.getCountry().toUpperCase();
        callback.onCountryResolved(countryCode);
    }
}
