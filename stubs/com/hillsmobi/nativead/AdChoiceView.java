/* Stand-in for the Hillsmobi ad SDK (com.hillsmobi), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.hillsmobi.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** The AdChoices mark: a plain colour. */
public class AdChoiceView extends View {
    public AdChoiceView(Context context, NativeAd nativeAd) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }
}
