/* Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** The AdChoices mark: a plain colour. */
public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }
}
