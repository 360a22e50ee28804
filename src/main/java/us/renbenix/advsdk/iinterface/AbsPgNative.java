/*
 * Abstract base for one loaded ad that subclasses fill with creative data, click handling and
 * cleanup. The display hooks (both registerView overloads, showAdv and showInterstial) share one
 * default action: they record the current time in preferences as the unit's last show time. That
 * happens only when the strategy for the unit has a positive ad interval. A subclass that
 * overrides a hook without calling super skips that record.
 */
package us.renbenix.advsdk.iinterface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.utils.AdvLog;
import us.renbenix.advsdk.utils.AdvPrefUtil;
import us.renbenix.advstrategy.RenlaLixStrategyManager;
import us.renbenix.advstrategy.strategybean.StrategyItem;

public abstract class AbsPgNative {

    private String mTitle;
    private String mBtnText;
    private String mDesc;
    private String mImageUrl;
    private String mIconUrl;
    private int mType;
    private Object mLogo;

    public abstract AdsItem getAdvItem();

    public abstract String getPGID();

    public abstract String getId();

    public abstract String getThirdId();

    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract String getDesc();

    public abstract String getImageUrl();

    public abstract String getIconUrl();

    public abstract int getType();

    public abstract String getBtnText();

    public Object getLogo() {
        return mLogo;
    }

    public abstract Object getNativeObject();

    public abstract boolean equals(AbsPgNative nativeAdvItem);

    public abstract String getDisplayFormat();

    public abstract int getSubType();

    public abstract String getUnitId();

    public abstract void setBtnView(View btnView);

    public abstract void adClick(Context context);

    public abstract void destory(Context context);

    /**
     * Uses the container's context, so container must be non-null.
     */
    public void registerView(View container, List<View> clickViews, ViewGroup closeParent) {
        //默认处理
        recordAdShowTime(container.getContext());
    };

    public void registerView(View container, ViewGroup closeParent, Object extraData) {
        //默认处理
        recordAdShowTime(container.getContext());
    }
    /**
     * 原生广告位直接 view 手动绑定
     * @param context
     * @param parentView
     */
    public void showAdv(Context context, ViewGroup parentView) {
        //默认处理
        recordAdShowTime(context);
    }

    public String getPackageName() {
        return "";
    }

    public View getAdView() {
        return null;
    }

    /**
     * 是否由 SDK 进行 Banner 绑定
     * @return
     */
    public boolean getIsBindDataBySelf() {
        return true;//默认由 SDK 进行绑定
    }

    /**
     * 展示插屏广告
     * @param context
     */
    public void showInterstial(Context context) {
        //默认处理
        recordAdShowTime(context);
    }
    /**
     * The strategy is looked up by getUnitId(). A missing strategy or an interval of zero or less
     * means no timestamp is written. Otherwise the key is the prefix joined directly to the unit
     * id, so unit "abc" stores under "last_ad_show_timeabc".
     */
    private void recordAdShowTime(Context context){
        String unitIdPkgName = getUnitId();
        StrategyItem strategyItem = RenlaLixStrategyManager.getInstance().getStrategyKeeper(context).getStrategyItem(unitIdPkgName);
        if (strategyItem == null || strategyItem.getadInterval <= 0) {
            return;
        }

        String key = "last_ad_show_time" + unitIdPkgName;
        AdvPrefUtil.getInstance().putLong(key, System.currentTimeMillis());
        AdvLog.Log("info", "set SP_KEY_LAST_AD_SHOW_TIME");
    }

    /**
     * Compares case-insensitively against three interstitial formats. A null display format
     * matches none of them and yields false.
     */
    public boolean isInterstialFormat() {
        return "interstitial".equalsIgnoreCase(getDisplayFormat())
                || "interstitial_appwall".equalsIgnoreCase(getDisplayFormat())
                || "interstitial_video".equalsIgnoreCase(getDisplayFormat());
    }


}
