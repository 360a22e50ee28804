/*
 * Public wrapper that forwards loading, listener registration, material lookup, and show, close
 * and click reports to an InnerCreativeViewDelegate built from a context or a view. @Keep stops
 * code shrinking from removing or renaming these entry points.
 */
package com.galdenix.android.creative;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.galdenix.android.creative.model.CreativeMaterial;

public class CreativeViewDelegate implements ICreative {

    private InnerCreativeViewDelegate mInnerCreativeDelegate;

    public CreativeViewDelegate(@NonNull Context context) {
        mInnerCreativeDelegate = new InnerCreativeViewDelegate(context);
    }

    public CreativeViewDelegate(@NonNull View view) {
        mInnerCreativeDelegate = new InnerCreativeViewDelegate(view);
    }

    @Override
    public void setCreateListener(CreativeViewListener listener) {
        mInnerCreativeDelegate.setCreateListener(listener);
    }

    @Keep
    @Nullable
    public CreativeMaterial getCreativeMaterial() {
        return mInnerCreativeDelegate.getCreativeMaterial();
    }

    @Keep
    public boolean performClick() {
        // Always clicks the first offer; MultiCreativeViewDelegate can click other offers by id.
        return mInnerCreativeDelegate.performClick(0);
    }

    @Keep
    public boolean performClosed() {
        return mInnerCreativeDelegate.performClosed();
    }

    @Keep
    public boolean performShow() {
        return mInnerCreativeDelegate.performShow();
    }

    @Override
    public void loadCreative(CreativeRequest request) {
        mInnerCreativeDelegate.loadCreative(request);
    }
}
