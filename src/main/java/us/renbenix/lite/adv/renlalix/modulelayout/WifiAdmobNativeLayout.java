/*
 * Chooses the layout resource for an AdMob native ad by the runtime type of the ad object wrapped
 * in mNativeData, which the base layout class holds along with the activity and container.
 * App-install ads get the install layout, content ads the content layout.
 */
package us.renbenix.lite.adv.renlalix.modulelayout;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.lite.adv.R;
import us.renbenix.lite.adv.renlalix.baselayout.AbsAdmobNativeLayout;

public class WifiAdmobNativeLayout extends AbsAdmobNativeLayout {

    public WifiAdmobNativeLayout(Activity activity, AbsPgNative absPgNatvie, ViewGroup nativeContainer) {
        super(activity, absPgNatvie, nativeContainer);
    }

    @Override
    public int getLayoutResID() {
        if(null == mNativeData.getNativeObject()){
            return 0;
        }else if (mNativeData.getNativeObject() instanceof NativeAppInstallAd) {
            return R.layout.wifi_connect_admob_install;
        }else if (mNativeData.getNativeObject() instanceof NativeContentAd) {
            return R.layout.wifi_connect_admob_content;
        }
        // Reached when the ad is neither type, for example a newer native format, so 0 is returned
        // just as for a null ad.
        return 0;
    }
}
