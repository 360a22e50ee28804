/*
 * Drives one creative slot. load asks ShopController for a placement, the response is bound to a
 * CreativePresenter, and show, click and close are gated on the view being attached and the
 * creative being loaded. A show requested too early sets pendingShow, and handleResponse replays
 * it once a response is bound; performClosed clears it. All state lives in plain fields with no
 * synchronisation.
 */
package com.galdenix.android.creative;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.galdenix.android.TDLog;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.creative.model.CreativeMaterial;
import com.galdenix.android.internal.ShopController;
import com.galdenix.android.internal.Validate;
import com.galdenix.android.internal.data.model.PlacementResponse;

/**
 * Connects a creative view, or a bare Context, to the presenter. Events go through only while the
 * view is attached and the creative is loaded. A show asked for earlier is kept as pending.
 */
class InnerCreativeViewDelegate implements ICreative {

    private Context mContext;
    /**
     * Null when the delegate was built from a Context, which is what makes isViewAttached always
     * return true.
     */
    View mView;

    /**
     * Creative加载状态
     */
    boolean loaded = false;

    /**
     * 监听回调
     */
    CreativeViewListener listener;

    /**
     * 业务逻辑处理器
     */
    private CreativePresenter presenter;

    /**
     * 是否有待执行的展示
     */
    private boolean pendingShow;

    /**
     * With this constructor the context comes from the view, so mContext stays unset.
     */
    InnerCreativeViewDelegate(@NonNull View view) {
        Validate.notNull(view, "InnerCreativeViewDelegate[View]");

        this.mView = view;
        // delegate通过OnClickListener监听Click事件
        view.setClickable(true);

        // Each delegate owns its own presenter, which receives every bound response.
        presenter = new CreativePresenter();
    }

    /**
     * View是否Attached 到Window
     *
     * @return attached
     */
    private boolean isViewAttached() {
        boolean attached;
        // A delegate built from a Context has no view and counts as attached, so its events are
        // never blocked by attachment.
        if (mView == null) {
            //没有View时视为已attach
            return true;
        }
        // isAttachedToWindow exists only from KITKAT. Older versions treat a non-null window token
        // as the same signal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            attached = mView.isAttachedToWindow();
        } else {
            attached = !(mView.getWindowToken() == null);
        }
        return attached;
    }

    /**
     * Prefers the view's context. mContext is set only by the Context constructor.
     */
    private Context getContext() {
        if (mView != null) {
            return mView.getContext();
        } else {
            return mContext;
        }
    }

    /**
     * 解绑
     */
    void detach() {

        presenter.reportShow();
    }

    /**
     * Creative加载成功回调
     */
    void notifyLoaded() {
        // Without a listener this does nothing. Unlike show, click and close, it is not gated on
        // attachment or on loaded.
        if (listener != null) {
            listener.onCreativeLoaded(mView);
        }
    }

    /**
     * bindResponse runs before the pending show, so the presenter already holds the material when
     * the show is reported.
     */
    protected void handleResponse(PlacementResponse response) {
        //创建CreativeMaterial
        bindResponse(response);

        //判断是否执行pending操作
        if (pendingShow) {
            // performShow never resets pendingShow, so once set it stays set for later responses
            // until performClosed clears it. If the gate still fails here, the flag is simply set
            // again.
            performShow();
        }

        // callback is the one kept by load. It is notified after the show replay and is never
        // cleared here, so a later handleResponse reaches it again.
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    /**
     * Returns false and notifies nobody while the view is detached or not loaded. The index is
     * passed to the presenter unchanged.
     */
    public boolean performClick(int index) {
        // The listener hears the click before the presenter handles it, even when the presenter
        // then returns false.
        if (isViewAttached() && loaded) {
            if (listener != null) {
                // 回调事件
                listener.onCreativeClicked(mView);
            }
            //业务逻辑处理器
            return presenter.performClick(index);
        }
        return false;
    }

    @Nullable
    CreativeMaterial getCreativeMaterial() {
        return presenter.getCreativeMaterial();
    }

    @Override
    public void loadCreative(CreativeRequest request) {
        // Loads without a callback, so a callback passed to an earlier load(request, callback)
        // stays in place.
        load(request, null);
    }

    boolean performClosed() {
        // When detached or not loaded, this returns false without notifying anyone or touching
        // pendingShow.
        if (isViewAttached() && loaded) {
            if (listener != null) {
                // 回调事件
                listener.onCreativeClosed(mView);

            }

            // Closing drops any pending show, so a later response does not show a closed creative.
            pendingShow = false;
            // 解绑
            detach();

            return true;
        }

        return false;
    }

    /**
     * 展示
     */
    boolean performShow() {
        // When not ready the show is remembered, and handleResponse replays it after the next
        // response.
        if (isViewAttached() && loaded) {
            // 回调通知用户
            if (listener != null) {
                listener.onCreativeShowed(mView);
            }

            //上报展示埋点
            fail(null);

            return true;
        } else {
            // This is a flag, not a count, so several early show calls are replayed as one show.
            pendingShow = true;
            return false;
        }
    }

    @Override
    public void setCreateListener(CreativeViewListener listener) {
        // Replaces any earlier listener. Passing null silences all callbacks.
        this.listener = listener;
    }

    /**
     * 上报失败事件
     *
     * @param e 异常
     */
    void fail(GaldeNixException e) {
        presenter.reportFailure(e);
    }

    protected void bindResponse(PlacementResponse response) {
        // Binds with whichever context this delegate has: the view's context, or the one passed to
        // the Context constructor.
        presenter.bind(response, getContext());
    }

    /**
     * Result of a single placement load as reported to the caller of load. Within this class only
     * onSuccess is ever called.
     */
    interface ResponseCallback {
        void onSuccess(PlacementResponse response);

        void onFailure(GaldeNixException error);
    }

    ResponseCallback callback;

    public void load(CreativeRequest request, @Nullable ResponseCallback callback) {
        // A null callback keeps the one set earlier instead of clearing it.
        if (callback != null) {
            this.callback = callback;
        }
        // The request goes through the ShopController singleton. Each load creates a new
        // CreativeLoadCallback tied to this delegate and this request.
        ShopController.getInstance().requestPlacement(request, new CreativeLoadCallback(this, request));
    }

    void reportError(Exception e) {
        TDLog.e(e.getMessage());
        // Wrapping keeps a GaldeNixException's code. A plain exception gets code 0.
        GaldeNixException ne = new GaldeNixException(e);

        // Not gated on attachment or loaded, so errors reach the listener even for a detached
        // view.
        if (listener != null) {
            listener.onCreativeError(ne);
        }
    }

    /**
     * mView stays null here, so attachment checks always pass and listener callbacks receive a
     * null view.
     */
    InnerCreativeViewDelegate(@NonNull final Context context) {
        Validate.notNull(context, "InnerCreativeViewDelegate[Context]");
        this.mContext = context;

        presenter = new CreativePresenter();
    }
}
