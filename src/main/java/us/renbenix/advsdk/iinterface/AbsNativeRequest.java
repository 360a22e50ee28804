/*
 * Holds what a request needs before loadAd runs, in protected fields that subclasses read: the
 * context, the unit, the listener for results and optional extra params.
 */
package us.renbenix.advsdk.iinterface;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import us.renbenix.advsdk.bean.StrategySettingData;

/**
 * What the manager sees of one network request: it hands over the context, the unit, the listener
 * and the extra params, then calls loadAd.
 */
public abstract class AbsNativeRequest {
    protected WeakReference<Context> mContext;
    protected StrategySettingData mIds;
    protected IPgInnerListener mListener;
    protected Map<String, Object> mExtraParams;

    /**
     * @return true when no load was started
     */
    public abstract boolean loadAd();

    public abstract int getAdType();

    public void setContext(Context context) {
        // Held weakly so a pending request does not keep an activity alive; get() may then return
        // null.
        mContext = new WeakReference<>(context);
    }

    public void setIds(StrategySettingData ids) {
        mIds = ids;
    }

    public void setListener(IPgInnerListener listener) {
        mListener = listener;
    }

    public void setExtraParams(Map<String, Object> extraParams) {
        mExtraParams = extraParams;
    }
}
