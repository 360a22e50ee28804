/*
 * Banner variant of the creative layout. Its only behavior of its own is reporting "banner" from
 * getType; loading, showing and listener handling are inherited unchanged from
 * AbstractCreativeLayout.
 */
package com.galdenix.android;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.galdenix.android.creative.AbstractCreativeLayout;
import com.galdenix.android.creative.CreativeViewListener;

public class TDBannerView extends AbstractCreativeLayout {

    /**
     * The three constructors mirror the standard View constructors, so the view can be created in
     * code or inflated from an XML layout.
     */
    public TDBannerView(@NonNull Context context) {
        super(context);
    }

    public TDBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TDBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getType() {
        // This type string is the only thing that distinguishes this view from TDIconView.
        return "banner";
    }

    @Override
    public void load() {
        super.load();
    }

    @Override
    public void setCreativeViewListener(CreativeViewListener listener) {
        super.setCreativeViewListener(listener);
    }

    @Override
    public void show() {
        super.show();
    }
}
