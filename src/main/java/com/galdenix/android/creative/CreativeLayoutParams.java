/*
 * Layout parameters for children of a FrameLayout-based container, adding an optional placement id
 * read from XML attributes. Only the XML-inflation constructor sets the id; the size and copy
 * constructors leave it null, so callers of getPlacementId must handle null.
 */
package com.galdenix.android.creative;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galdenix.android.R;

/**
 * 布局LayoutParams
 */
public class CreativeLayoutParams extends FrameLayout.LayoutParams {

    public CreativeLayoutParams(@NonNull Context c, @Nullable AttributeSet attrs) {
        super(c, attrs);
        // TDCreative自定义的xml标签属性
        TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.TDCreativeLayout_Layout);
        if (a != null) {
            // getString returns null when the attribute is not set in the layout XML.
            mPlacementId = a.getString(R.styleable.TDCreativeLayout_Layout_TDCreativeLayout_placement_id);
            // The TypedArray is recycled right after the single read, so it must not be used
            // again.
            a.recycle();
        }
    }

    private String mPlacementId;

    public String getPlacementId() {
        return this.mPlacementId;
    }

    public CreativeLayoutParams(int width, int height) {
        super(width, height);
    }

    public CreativeLayoutParams(@NonNull ViewGroup.LayoutParams source) {
        super(source);
    }
}
