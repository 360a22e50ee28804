/* Stand-in for the DU ad SDK (com.duapps.ad), which no registry here serves: it fetches nothing; a
 * load makes a plain ad from the placement id and answers on the main thread as the SDK would. */
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.duapps.ad.base.DuAdNetwork;

/** fill and load both get an ad (error 1001 before DuAdNetwork.init); show presents it once and
 * dismisses it at once (no screen is opened). */
public class InterstitialAd {
    public enum Type {
        SCREEN
    }

    private final Context mContext;
    private InterstitialListener mListener;
    private boolean mReady;
    private int mShowCount;

    public InterstitialAd(Context context, int pid, Type type) {
        // pid and type are dropped, so every ad here is alike, whereas the DU SDK requests its ad
        // for that placement.
        mContext = context;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        mListener = listener;
    }

    public void fill() {
        load();
    }

    public void load() {
        final boolean ok = DuAdNetwork.isInit(mContext);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ok) {
                    mListener.onAdFail(1001);
                    return;
                }
                mReady = true;
                mListener.onAdReceive();
            }
        });
    }

    public void show() {
        if (!mReady) {
            return;
        }
        mReady = false;
        mShowCount++;
        mListener.onAdPresent();
        mListener.onAdDismissed();
    }

    public int getShowCount() {
        return mShowCount;
    }
}
