/*
 * Image view for one offer. It keeps a fixed aspect ratio through AspectRatioMeasurer, and fetches
 * the offer's creative URL only when loadImage() runs after bindOffer(). Image state changes go
 * through a forwarder, installed once in the constructor, to whatever listener is currently set.
 */
package com.galdenix.android.creative;

import android.content.Context;
import android.widget.ImageView;

import com.galdenix.android.creative.image.ImageLoader;
import com.galdenix.android.creative.image.NetworkImageView;
import com.galdenix.android.internal.AspectRatioMeasurer;
import com.galdenix.android.internal.data.model.Offer;

public class CreativeImageView extends NetworkImageView {

    NetworkImageView.ImageStateListener mListener;

    private Offer mData;
    private ImageLoader imageCreative;
    private AspectRatioMeasurer measurer;

    public CreativeImageView(Context context, float width, float height) {
        super(context);
        measurer = new AspectRatioMeasurer(this, width, height);
        setScaleType(ImageView.ScaleType.FIT_XY);
        super.setOnImageStateChangeListener(new ImageStateForwarder(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measurer.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(
            measurer.getWidthMeasureSpec(),
            measurer.getHeightMeasureSpec()
        );
    }

    @Override
    public void setOnImageStateChangeListener(NetworkImageView.ImageStateListener listener) {
        this.mListener = listener;
    }

    public void loadImage() {
        // Before bindOffer() there is no loader, so the call does nothing.
        if (imageCreative == null) {
            return;
        }
        setImageUrl(mData.getCreativeImageUrl(), imageCreative);
    }

    public void bindOffer(Offer data, ImageLoader imageLoader) {
        this.imageCreative = imageLoader;
        this.mData = data;
    }
}
