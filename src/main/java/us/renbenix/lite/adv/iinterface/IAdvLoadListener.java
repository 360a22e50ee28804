/*
 * Callback contract for one ad request: a loaded ad, a click on it, or a failure.
 */
package us.renbenix.lite.adv.iinterface;

import us.renbenix.lite.adv.data.IAdvData;
import us.renbenix.lite.adv.data.IAdvError;

public interface IAdvLoadListener {
    void onAdLoaded(IAdvData advData);

    void onAdClicked(IAdvData advData);

    void onError(IAdvError advError);
}
