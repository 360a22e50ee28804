package com.galdenix.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.galdenix.android.ActionCallback;
import com.galdenix.android.TDLog;
import com.galdenix.android.internal.ShopController;
import com.galdenix.android.statistic.StatisticReporter;
import com.galdenix.android.utils.AesUtils;

class DeepLinkCallback implements ActionCallback {
    final TDDeepLinkActivity activity;

    DeepLinkCallback(TDDeepLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(Exception e) {
        Log.i("TDDeepLinkActivity", e.toString());
        StatisticReporter.logError(e);
        this.activity.finish();
    }

    @Override
    public void onSucceed() {
        Intent i = this.activity.getIntent();
        Uri data = i.getData();
        if (data != null) {
            String path = data.getPath();
            String appLink = String.format("%s://%s/", data.getScheme(), data.getHost());
            if (!TextUtils.isEmpty(path)) {
                try {
                    // the link path carries the encrypted target url
                    appLink += AesUtils.decryptHex(path.replaceFirst("/", ""), "YOUR_16_BYTE_KEY");
                    Uri uri = Uri.parse(appLink);
                    if (uri != null) {
                        // If the decrypted URL has no "url" query parameter, this yields null, and
                        // setUrl receives that null.
                        appLink = uri.getQueryParameter("url");
                    } else {
                        TDLog.e("[%s] , can't get intent url!! ", data.toString());
                    }
                } catch (Exception e) {
                    TDLog.e(e.getMessage());
                }
            } else {
                TDLog.e("[%s] ,deeplink url's path is empty!!", data.toString());
            }
            ShopController.getInstance().setUrl(activity, appLink);
        } else {
            TDLog.e("deeplink url is NULL!!");
        }
        activity.finish();
    }
}
