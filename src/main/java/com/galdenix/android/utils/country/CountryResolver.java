/*
 * Resolves a country code through a callback, and both implementations here answer before
 * returning.
 */
package com.galdenix.android.utils.country;

import android.content.Context;

/**
 * 解析国家
 *
 */

public interface CountryResolver {

    void resolve(Context context, CountryResolver.CountryCallback callback);

    interface CountryCallback {
        void onCountryResolved(String country);
    }
}
