/*
 * Wraps ImageLoader.displayImage. setImageUrl uses the view's own options if they are set, or
 * builds defaults from the default image, and then loads the uri into this view asynchronously.
 */
package us.renbenix.common.imageloader.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * An ImageView that shows an image uri through Universal-Image-Loader (configured once by the app).
 * Without options of its own it caches in memory and on disk and shows the default image while
 * loading or on failure.
 */
public class ImageLoaderView extends ImageView {

    /**
     * The drawable resource shown while loading, for an empty uri, and on failure.
     */
    private int mDefaultImage;
    /**
     * When set, these replace the defaults entirely, so the default image is no longer applied.
     */
    private DisplayImageOptions mOptions;
    /**
     * May stay null.
     */
    private ImageLoadingListener mListener;

    public ImageLoaderView(Context context) {
        super(context);
    }

    public ImageLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageLoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDefaultImage(@DrawableRes int resId) {
        mDefaultImage = resId;
    }

    public void setOptions(DisplayImageOptions options) {
        mOptions = options;
    }

    public void setImageLoadingListener(ImageLoadingListener listener) {
        mListener = listener;
    }

    public void setImageUrl(String url) {
        DisplayImageOptions options = mOptions;
        // The defaults are rebuilt on each call from the current default image, so setDefaultImage
        // must run before setImageUrl to take effect.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(mDefaultImage)
                    .showImageForEmptyUri(mDefaultImage)
                    .showImageOnFail(mDefaultImage)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        // The loader must be configured before the first call. The listener, if there is one,
        // receives the load events.
        ImageLoader.getInstance().displayImage(url, this, options, mListener);
    }
}
