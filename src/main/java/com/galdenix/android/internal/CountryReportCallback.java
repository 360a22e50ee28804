/*
 * Used by StatisticsInitializer.fetchCountry. Once the country code is known, it applies the
 * statistics configuration again with the channel, the user identity and a "country" request
 * header.
 */
package com.galdenix.android.internal;

import com.welnetra.analytic.common.StatisticManager;
import com.welnetra.analytic.common.StatisticManagerConfig;
import com.galdenix.android.utils.IdentityUtils;
import com.galdenix.android.utils.country.CountryResolver;

final class CountryReportCallback implements CountryResolver.CountryCallback {
    final String channel;

    CountryReportCallback(String channel) {
        this.channel = channel;
    }

    @Override
    public void onCountryResolved(String countryCode) {

        // A null code becomes "" so the header always carries a value.
        if (countryCode == null)
            countryCode = "";
        StatisticManager.getInstance().applyConfig(StatisticManagerConfig.newBuilder()
                .setChannel(channel)
                .setIdentity(IdentityUtils.getIdentity())
                .addRequestHeader("country", countryCode).build());
    }
}
