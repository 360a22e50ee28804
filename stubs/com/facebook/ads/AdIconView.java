/* Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** The ad's icon: a plain colour. */
public class AdIconView extends View {
    public AdIconView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x8B, 0x9D, 0xC3));
    }
}
