/* Stand-in for the AdTiming ad SDK (com.aiming.mdt.sdk), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** The ad's icon: a plain colour. */
public class AdIconView extends View {
    public AdIconView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xBF, 0x7F, 0x3F));
    }
}
