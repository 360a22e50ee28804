/* Stand-in for the Google Mobile Ads SDK (play-services-ads, com.google.android.gms.ads), which no
 * registry here serves: it fetches nothing; a load makes a plain ad from the ad unit id and answers
 * on the main thread as the SDK would. */
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;

import java.util.Collections;
import java.util.List;

/** A loaded native ad: plain texts from the ad unit id, a solid image, an icon from the system's
 * drawables. */
public abstract class NativeAd {
    final String mAdUnitId;
    final AdListener mListener;

    NativeAd(String adUnitId, AdListener listener) {
        mAdUnitId = adUnitId;
        mListener = listener;
    }

    public String getHeadline() {
        return "AdMob " + mAdUnitId;
    }

    public String getBody() {
        return "An ad of unit " + mAdUnitId;
    }

    /**
     * This is the same for every ad here; the SDK gives each ad its own call to action.
     */
    public String getCallToAction() {
        return "Install";
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image(Uri.parse("drawable://" + android.R.drawable.ic_menu_gallery),
                new ColorDrawable(Color.rgb(0x42, 0x85, 0xF4))));
    }

    Image icon() {
        // The icon's drawable is null here; the SDK's icon images come with their drawable loaded.
        return new Image(Uri.parse("drawable://" + android.R.drawable.sym_def_app_icon), null);
    }

    void onShown() {
        MobileAds.countShow(mAdUnitId);
        if (mListener != null) {
            mListener.onAdImpression();
        }
    }

    void onClicked() {
        if (mListener != null) {
            mListener.onAdClicked();
        }
    }

    public static class Image {
        private final Uri mUri;
        private final Drawable mDrawable;

        Image(Uri uri, Drawable drawable) {
            mUri = uri;
            mDrawable = drawable;
        }

        public Uri getUri() {
            return mUri;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }
}
