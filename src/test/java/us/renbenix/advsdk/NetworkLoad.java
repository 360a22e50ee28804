/*
 * Lets a test run one ad network's request the way the manager builds it and read back the
 * listener's outcome. load fills an AdsItem from the control's SDK type and the given format and
 * placement, wires the request, and returns the last event once the main looper is idle.
 */
package us.renbenix.advsdk;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsNativeRequest;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.iinterface.IPgInnerListener;
import us.renbenix.advsdk.iinterface.IPgSdkControl;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs one waterfall step as RenlaLixManager does (a control's request for an item,
 * with context, unit, listener and extras) and records what the listener hears: the ad, the
 * failure message, "click".
 */
public class NetworkLoad implements IPgInnerListener {
    /**
     * Ads, failure messages and "click" are kept in arrival order in one list.
     */
    public final List<Object> events = new ArrayList<>();

    public Object load(IPgSdkControl control, String format, String placementId, String unitId, Map<String, Object> extras) {
        AdsItem item = new AdsItem();
        // getSdkType must be a decimal string, or parseInt throws NumberFormatException.
        item.loadSDK = Integer.parseInt(control.getSdkType());
        item.displayFormat = format;
        item.placementId = placementId;
        AbsNativeRequest request = control.createObject(item);
        request.setContext(RuntimeEnvironment.getApplication());
        request.setIds(new StrategySettingData(unitId));
        request.setListener(this);
        request.setExtraParams(extras);
        request.loadAd();
        // Idling the main looper runs callbacks that the request posted.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the newest event; if the listener heard nothing, events.get(-1) throws.
        return events.get(events.size() - 1);
    }

    @Override
    public void onAdLoaded(AbsPgNative nativeAd) {
        events.add(nativeAd);
    }

    @Override
    public void onAdFailed(String msg) {
        events.add(msg);
    }

    @Override
    public void onAdClicked(AbsPgNative nativeAd) {
        events.add("click");
    }

    @Override
    public void onRewardVideoSuccess(AbsPgNative nativeAd) {
    }
}
