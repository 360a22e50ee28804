/*
 * Base for typed creatives (banner, icon, gif, interstitial) that load a single image and show it
 * on demand. Loading tags the request with the subclass's type and sends it through the shared
 * delegate with a RequestCallback, whose result reaches ImageCallback. ImageCallback attaches the
 * CreativeImageView as the only child, and starts the image fetch if show() came first.
 * mCurrentState ties show() to this asynchronous load, and ImageStateHandler marks it shown once
 * the image arrives.
 */
package com.galdenix.android.creative;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galdenix.android.DataActionCallback;

/**
 * 创意视图抽象类
 */
public abstract class AbstractCreativeLayout extends TDCreativeLayout {

    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_ICON = "icon";
    public static final String TYPE_GIF = "gif";
    public static final String TYPE_INTERSTITIAL = "interstitial";

    private static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 0x01;
    private static final int STATE_LOADED = 0x02;
    private static final int STATE_SHOWING = 0x03;
    static final int STATE_SHOWN = 0x04;
    private static final int STATE_WAIT_SHOW = 0x05;

    /**
     * Written here, by ImageCallback and by ImageStateHandler; show() reads it to decide whether
     * to load, wait or display.
     */
    int mCurrentState = STATE_IDLE;
    ImageCallback mImageViewCallback = new ImageCallback();
    private CreativeImageView mImageView;

    public AbstractCreativeLayout(@NonNull Context context) {
        this(context, null);
    }

    public AbstractCreativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractCreativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 子类需要重写该方法返回创意类型
     *
     * @return 对应的创意类型
     */
    protected abstract String getType();

    // show the view is loaded
    private void showInternal() {
        if (mImageView != null) {
            mCurrentState = STATE_SHOWING;
            mImageView.loadImage();
            requestLayout();
        }
    }

    @Override
    public void loadCreative() {
        super.loadCreative();
        // Marks the load as in flight, so a later show() waits for ImageCallback instead of
        // loading again.
        mCurrentState = STATE_LOADING;
    }

    @Override
    public void load() {
        loadCreative();
    }

    @Override
    protected boolean isInterceptStatistic() {
        // Returning true stops TDCreativeLayout from reporting show and close on window attach and
        // detach for these layouts.
        return true;
    }

    @Override
    public void loadCreative(@NonNull CreativeRequest request) {
        String type = getType();
        // A null type is sent as an empty string. The type is written into the caller's own
        // request options, so that request object still carries it afterwards.
        if (getType() == null) {
            type = "";
        }
        request.getOption().put(CreativeRequest.OPTION_KEY_TYPE, type);
        mCreativeViewDelegate.load(
                request,
                new RequestCallback(this, request, type)
        );
    }

    /**
     * 将视图添加广告View
     */
    public void show() {
        switch (mCurrentState) {
            // Falls through: an idle layout first starts a load and is then marked waiting like
            // one already loading, so attachImageView shows it when the view arrives.
            case STATE_IDLE:
                load();
            case STATE_LOADING:
                mCurrentState = STATE_WAIT_SHOW;
                return;
            case STATE_LOADED:
                showInternal();
                return;
            default:
                // do nothing.
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured with this layout's own specs, and the sizes are summed on
            // both axes: one 320x50 child gives 320x50, and two give 640x100.
            child.measure(widthMeasureSpec, heightMeasureSpec);
            height += child.getMeasuredHeight();
            width += child.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    class ImageCallback implements DataActionCallback {
        @Override
        public void onFailed(Exception e) {
            mCreativeViewDelegate.reportError(e);
        }

        @Override
        public void onSucceed(Object o) {
            attachImageView(((CreativeImageView) o));
        }

        public void attachImageView(CreativeImageView data) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.gravity = 8;
            // Any earlier creative is removed, so the layout holds only the newest image view.
            removeAllViews();
            addView(data, layoutParams);
            mImageView = data;
            mCreativeViewDelegate.notifyLoaded();
            if (mCurrentState == STATE_WAIT_SHOW) {
                showInternal();
            }
            mCurrentState = STATE_LOADED;
            data.setOnImageStateChangeListener(new ImageStateHandler(AbstractCreativeLayout.this, data));
        }
    }
}
