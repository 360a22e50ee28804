/* Stand-in for the Hillsmobi ad SDK (com.hillsmobi), which no registry here serves: it fetches
 * nothing; a load makes a plain ad from the placement id and answers on the main thread as the SDK
 * would. */
package com.hillsmobi.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

/** The ad's picture: a plain colour. */
public class MediaView extends View {
    public MediaView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xBF, 0x7F, 0x3F));
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
    }
}
