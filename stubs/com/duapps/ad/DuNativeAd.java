/* Stand-in for the DU ad SDK (com.duapps.ad), which no registry here serves: it fetches nothing; a
 * load makes a plain ad from the placement id and answers on the main thread as the SDK would. */
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.duapps.ad.base.DuAdNetwork;

import java.util.List;

/** Fails with code 1001 before DuAdNetwork.init; registerViewForInteraction counts a show and
 * makes the views count clicks. */
public class DuNativeAd {
    private final Context mContext;
    private final int mPid;
    private DuAdListener mListener;
    private boolean mLoaded;
    private int mShowCount;
    private int mClickCount;

    public DuNativeAd(Context context, int pid) {
        mContext = context;
        mPid = pid;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        mListener = listener;
    }

    public void load() {
        final boolean ok = DuAdNetwork.isInit(mContext);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ok) {
                    mListener.onError(DuNativeAd.this, new AdError(1001, "sdk not initialized"));
                    return;
                }
                mLoaded = true;
                mListener.onAdLoaded(DuNativeAd.this);
            }
        });
    }

    public String getTitle() {
        return mLoaded ? "DU " + mPid : null;
    }

    public String getShortDesc() {
        return mLoaded ? "An ad of placement " + mPid : null;
    }

    public String getIconUrl() {
        return mLoaded ? "drawable://" + android.R.drawable.sym_def_app_icon : null;
    }

    public String getImageUrl() {
        return mLoaded ? "drawable://" + android.R.drawable.ic_menu_gallery : null;
    }

    public String getCallToAction() {
        return mLoaded ? "Install" : null;
    }

    public void registerViewForInteraction(View view, List<View> views) {
        mShowCount++;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickCount++;
                mListener.onClick(DuNativeAd.this);
            }
        };
        view.setOnClickListener(click);
        if (views != null) {
            for (View v : views) {
                v.setOnClickListener(click);
            }
        }
    }

    public int getShowCount() {
        return mShowCount;
    }

    public int getClickCount() {
        return mClickCount;
    }
}
