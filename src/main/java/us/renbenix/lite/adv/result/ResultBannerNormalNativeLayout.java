/*
 * Native ad layout for the result banner: rendering comes from the parent class, and only the
 * adv_native_card resource, shared with the screen-on and wifi layouts, is chosen here.
 */
package us.renbenix.lite.adv.result;

import android.app.Activity;
import android.view.ViewGroup;

import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.lite.adv.R;
import us.renbenix.lite.adv.renlalix.baselayout.AbsNormalNativeLayout;

public class ResultBannerNormalNativeLayout extends AbsNormalNativeLayout {

    public ResultBannerNormalNativeLayout(Activity activity, AbsPgNative nativeAd, ViewGroup container) {
        super(activity, nativeAd, container);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.adv_native_card;
    }
}
