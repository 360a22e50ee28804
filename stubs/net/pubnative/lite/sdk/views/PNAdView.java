/* Stand-in for the PubNative HyBid SDK (net.pubnative.lite.sdk), which no registry here serves: it
 * fetches nothing; a load makes a plain ad from the zone id and answers on the main thread as the
 * SDK would. */
package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import net.pubnative.lite.sdk.HyBid;

/** A plain-coloured ad; once loaded and on screen it counts a show and reports the impression,
 * and a tap reports a click. */
public abstract class PNAdView extends FrameLayout {
    private String mZoneId;
    private Listener mListener;
    private boolean mLoaded;

    public PNAdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoaded) {
                    mListener.onAdClick();
                }
            }
        });
    }

    public void load(String zoneId, final Listener listener) {
        mZoneId = zoneId;
        mListener = listener;
        final Throwable error = HyBid.loadError(getContext(), zoneId);
        HyBid.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onAdLoadFailed(error);
                    return;
                }
                mLoaded = true;
                // A fixed colour stands in for the creative in this stub, unlike the SDK, which
                // renders the ad it fetched.
                setBackgroundColor(Color.rgb(0x00, 0x96, 0x88));
                listener.onAdLoaded();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoaded) {
            HyBid.countShow(mZoneId);
            mListener.onAdImpression();
        }
    }

    public void destroy() {
        mLoaded = false;
    }

    public interface Listener {
        void onAdLoaded();

        void onAdImpression();

        void onAdClick();

        void onAdLoadFailed(Throwable error);
    }
}
