package com.galdenix.android.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.support.annotation.MainThread;

import com.galdenix.android.utils.DebugUtils;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

/**
 * It is a view pool of {@link HybridWebView}s<br/>
 * it will bind the WebView context to an ApplicationContext<br/>
 * to prevent the memory leak.
 */
public class HybridViewPool {
    /**
     * Lazy singleton without locking. See getInstance for how concurrent creators agree on one
     * instance.
     */
    private static final AtomicReference<HybridViewPool> instanceRef = new AtomicReference<>();
    private final Object lock = new Object();
    private final Queue<HybridWebView> idleViews = new LinkedBlockingQueue<>();

    final ResourceHandlerFactory lifecycleListener = new SchemeHandlerFactory(this);
    // default activity binder.
    private final HybridProvider defaultActivityBinder = new HybridComponentProvider(this);

    private HybridViewPool() {

    }

    /**
     * Only views wrapped in a MutableContextWrapper are replaced. The returned view is destroyed
     * rather than reused, and a new one built on the application context takes its place in the
     * pool.
     */
    private void recycleView(HybridWebView view) {
        if (view.getContext() instanceof MutableContextWrapper) {
            MutableContextWrapper wrapper = (MutableContextWrapper) view.getContext();
            // unbind old context
            wrapper.setBaseContext(wrapper.getApplicationContext());

            view.destroy();

            // put a fresh view into the pool
            idleViews.offer(createView(view.getContext().getApplicationContext()));
        }

        // Logs a debug message if the view still holds an Activity context.
        DebugUtils.logDebugMessage(!(view.getContext() instanceof Activity), "Memory leaked!");
    }

    public static HybridViewPool getInstance() {
        for (; ; ) {
            if (HybridViewPool.instanceRef.get() != null) {
                return HybridViewPool.instanceRef.get();
            }

            // If another thread set the instance first, the loop runs again and returns that
            // thread's instance.
            if (HybridViewPool.instanceRef.compareAndSet(null, new HybridViewPool())) {
                return HybridViewPool.instanceRef.get();
            }
        }
    }

    /**
     * Warm up the views pool to give a better performance.
     *
     * @param nonNull : not null
     * @param size    : the size to warm up
     */
    @MainThread
    public void warmUp(Context nonNull, int size) {
        // The pool is only topped up to the given size. With size 3 and 1 idle view, 2 are
        // created. Nothing is created if size is zero or less.
        int spaceSize = size - idleViews.size();
        if (spaceSize <= 0) {
            return;
        }

        for (int i = 0; i < spaceSize; i++) {
            idleViews.offer(createView(nonNull));
        }
    }

    /**
     * Remove and destroy all idle {@link HybridWebView}s of this pool.
     */
    public final void clear() {
        while (idleViews.size() != 0) {
            HybridWebView webView = idleViews.poll();
            webView.destroy();
        }
    }

    HybridWebView createView(Context cxt) {
        // The wrapper lets a pooled view switch between an activity context and the application
        // context without being rebuilt.
        HybridWebView view = new HybridWebView(new MutableContextWrapper(cxt));
        view.init();
        view.setBridgeHandle(new CloseCommandHandler(this));
        return view;
    }

    /**
     * reset & put the view back to the pool
     *
     * @param view : the view need to be recycled
     */
    public final void release(HybridWebView view) {
        if (view == null) {
            return;
        }

        view.reset();
        recycleView(view);
    }

    /**
     * Get a new {@link HybridWebView}, if the pool is empty, a new one will be created.
     *
     * @return an HybridWebView which is bound to "activity" context
     */
    public final HybridWebView acquireView(Activity act) {
        return acquireViewFor(act, this.defaultActivityBinder);
    }

    private HybridWebView acquireViewFor(Context cxt, HybridProvider binder) {
        // A pooled view is rebound to the caller's context. A new view is built directly on it.
        HybridWebView view = idleViews.poll();
        // An idle view whose renderer died has destroyed itself; it is dropped from the pool.
        while (view != null && view.destroyed) {
            view = idleViews.poll();
        }
        if (view == null) {
            // pool is empty, create more.
            synchronized (lock) {
                view = createView(cxt);
            }
        } else if (view.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) view.getContext()).setBaseContext(cxt);
        }

        view.bindProvider(binder);

        return view;
    }

}
