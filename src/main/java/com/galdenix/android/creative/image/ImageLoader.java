/*
 * Loads images over OkHttp with a shared cache, merges requests that share a cache key, and posts
 * their results to the main thread in batches. get() runs on the main thread and answers at once,
 * either from the cache or with an empty container; on a miss it then joins an in-flight
 * BatchedRequest or starts a new ImageRequest. Results come back, keyed by cache key, through
 * deliverBitmap, deliverDrawable or deliverError. These move the entry from pendingRequests to
 * batchedRequests and post a runnable to the main Handler. Containers leave through cancelRequest,
 * and when the last one leaves the OkHttp Call is cancelled.
 */
package com.galdenix.android.creative.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 图片加载器
 */
public class ImageLoader {

    /**
     * Creates the Call for each new request. Cancelling a BatchedRequest cancels that Call.
     */
    private final OkHttpClient httpClient;
    /**
     * In-flight requests by cache key. Finished ones wait in batchedRequests. Both maps are
     * concurrent because the deliver methods run on the ThreadPools worker, not the main thread.
     */
    private final Map<String, BatchedRequest> pendingRequests = new ConcurrentHashMap<>();
    /**
     * Checked first on every get and filled only by deliverBitmap. Keys include the size and scale
     * type, not just the URL.
     */
    private final ImageCache cache;

    //当前待分发的Batch请求
    final Map<String, BatchedRequest> batchedRequests = new ConcurrentHashMap<>();

    //Handler
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    //多久进行一次Batch
    private int batchDelayMs = 100;

    //mRunnable
    Runnable mRunnable;


    /**
     * Construct an ImageLoader with an http client and a cache.
     */
    public ImageLoader(OkHttpClient client, ImageCache cache) {
        this.httpClient = client;
        this.cache = cache;
    }

    /**
     * Interface for the response handlers on image requests.
     * <p>
     * The call flow is:
     * 1. Upon being attached to a request, onBitmapResponse(container, true) will
     * be invoked. If cached data was available, container.getBitmap() will be non-null.
     * <p>
     * 2. After a network response returns, only one of the following cases will happen:
     * - onBitmapResponse(container, false) or onDrawableResponse(container, false) if the image was loaded,
     * - or onError if there was an error loading the image.
     */
    public interface ImageListener {


        /**
         * Reports a load failure. On a cache miss, the immediate onBitmapResponse with an empty
         * container always comes first.
         */
        void onError(Exception error);

        /**
         * 响应监听器回调
         * Listens on response of a drawable
         *
         * @param response The response which contains a Drawable.
         * @param isImmediate True if this was an immediate response
         */
        void onDrawableResponse(ImageContainer response, boolean isImmediate);

        /**
         * 响应监听器回调
         * Listens on response of a bitmap
         *
         * @param response The response which contains a Bitmap.
         * @param isImmediate True if this was an immediate response
         */
        void onBitmapResponse(ImageContainer response, boolean isImmediate);


    }

    /**
     * Runs on the worker thread. The bitmap is cached even if the request was cancelled, but it is
     * delivered only while a pending entry exists.
     */
    protected void deliverBitmap(String cacheKey, Bitmap response) {
        // Add the new key to the cache.
        cache.putBitmap(cacheKey, response);

        // Remove the completed request from the in flight request queue.
        BatchedRequest request = pendingRequests.remove(cacheKey);

        // A missing entry means every container cancelled through cancelRequest. The bitmap above
        // is still cached for later get calls.
        if (request != null) {
            // Update the response bitmap.
            request.bitmap = response;

            // Send the batched response
            enqueueDelivery(cacheKey, request);
        }
    }

    /**
     * 获取Cache key
     *
     * @param url   url
     * @param maxW  宽
     * @param maxH  高
     * @param scaleType ScaleType
     * @return Cache key
     */
    private static String buildCacheKey(String url, int maxW, int maxH, ImageView.ScaleType scaleType) {
        // Example: url "a.png", 100x50 and a scale type whose ordinal is 3 give
        // "#W100#H50#S3a.png". The same URL at another size gets its own entry. The +12 only sizes
        // the builder.
        return new StringBuilder(url.length() + 12).append("#W").append(maxW)
                .append("#H").append(maxH).append("#S").append(scaleType.ordinal()).append(url).toString();
    }


    /**
     * 加载图片：先立即回调一次，网络响应后再回调结果
     *
     * @param url The URL of the image to load.
     * @param listener 响应监听器
     */
    @MainThread
    public ImageLoader.ImageContainer get(String url, ImageLoader.ImageListener listener, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {

        // url and scaleType must not be null, because the key builder reads url.length() and
        // scaleType.ordinal().
        String cacheKey = buildCacheKey(url, maxWidth, maxHeight, scaleType);

        // If we have a cache entry for this url return immediately!
        Bitmap cachedBitmap = cache.getBitmap(cacheKey);
        // On a cache hit the container has no listener and no cache key. It is never batched, and
        // cancelRequest does nothing for it.
        if (cachedBitmap != null) {
            ImageContainer container = new ImageContainer(null, cachedBitmap, url, null, null);
            // Called synchronously, before get returns, with the cached bitmap already in the
            // container.
            listener.onBitmapResponse(container, true);

            return container;
        }

        // The listener first gets an empty container, so the view can show empty content before
        // the network result.
        ImageContainer container = new ImageContainer(null, null, url, cacheKey, listener);
        // 表示立即执行
        listener.onBitmapResponse(container, true);

        // Check to see if a request is already in-flight.
        BatchedRequest request = pendingRequests.get(cacheKey);
        // The same key is already in flight, so this joins it instead of starting a second call.
        if (request != null) {
            //将imageListener添加到已经存在的请求中
            request.addContainer(container);
            // The joining container shares the existing Call and BatchedRequest, so one network
            // fetch serves every container with this key.
            return container;

        }


        //请求网络
        Call call = httpClient.newCall(new Request.Builder().url(url).build());
        ImageRequest newRequest = createRequest(url, maxWidth, maxHeight, scaleType, cacheKey, call);

        //加入请求队列
        pendingRequests.put(cacheKey, new BatchedRequest(newRequest, call, container));
        // The entry is put before execute, so a result that arrives quickly still finds it. In the
        // reverse order, the deliver methods could see no entry and drop the result.
        newRequest.execute();

        return container;
    }

    /**
     * RGB_565 stores 2 bytes per pixel with no alpha. For example, a 100x50 image takes 10,000
     * bytes instead of 20,000 with ARGB_8888.
     */
    protected ImageRequest createRequest(String url, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, String cacheKey, Call call) {
        // Callbacks carry the cache key, not the URL. Non-GIF images decode as RGB_565.
        ImageRequest newRequest = new ImageRequest(url,//
                new UrlImageCallback(this, cacheKey),//
                maxWidth, maxHeight,//size
                scaleType,//ScaleType
                Bitmap.Config.RGB_565, call, cache);//
        return newRequest;
    }

    /**
     * The drawable path posts its own DeliverBatchRunnable for every result instead of sharing
     * mRunnable.
     */
    protected void deliverDrawable(String cacheKey, Drawable response) {
        // Unlike deliverBitmap, this never writes to the cache, so a later get for the same key
        // goes back to the network.
        BatchedRequest request = pendingRequests.remove(cacheKey);

        if (request != null) {
            request.drawable = response;
        } else {
            return;
        }

        // Send the batched response
        batchedRequests.put(cacheKey, request);
        // Posted with the same batchDelayMs but without touching mRunnable, so a bitmap batch can
        // still be scheduled independently.
        mHandler.postDelayed(new DeliverBatchRunnable(this), batchDelayMs);
    }

    /**
     * The error is stored on the shared BatchedRequest, so every container that joined this key
     * sees the same exception.
     */
    protected void deliverError(String cacheKey, Exception error) {
        // Notify the ImageRequests.
        BatchedRequest request = pendingRequests.remove(cacheKey);

        // A missing entry means the request was cancelled, so the error is dropped.
        if (request != null) {
            //设置错误
            request.setError(error);

            // Send the batched response
            enqueueDelivery(cacheKey, request);
        }
    }

    /**
     * @param cacheKey cacheKey
     * @param request  BatchedRequest
     */
    private void enqueueDelivery(String cacheKey, BatchedRequest request) {
        // If we don't already have a batch delivery runnable in flight, make a new one.

        batchedRequests.put(cacheKey, request);
        // Only one delivery runnable is pending at a time. Results arriving within batchDelayMs
        // (100 ms) share it.
        if (mRunnable == null) {
            // Worked case: results for key A at t=0 and key B at t=40 ms both land in
            // batchedRequests, and the single runnable posted at t=0 is due at t=100 ms.
            mRunnable = new DeliverAndResetRunnable(this);
            mHandler.postDelayed(mRunnable, batchDelayMs);
        }
    }

    /**
     * Container object for all of the data surrounding an image request.
     */
    public class ImageContainer {

        private final String requestUrl;
        /**
         * The cache key that was associated with the request
         */
        private final String cacheKey;
        Drawable mDrawable;

        /**
         * Set only at construction in this class. A cache hit fills it, and a network miss leaves
         * both the bitmap and the drawable null.
         */
        Bitmap mBitmap;
        final ImageListener mListener;

        /**
         * Non-static inner class, so cancelRequest can reach this loader's pendingRequests and
         * batchedRequests.
         */
        public ImageContainer(Drawable drawable, Bitmap bitmap, String requestUrl, String cacheKey, ImageListener listener) {
            this.mDrawable = drawable;
            this.mBitmap = bitmap;
            this.requestUrl = requestUrl;
            this.cacheKey = cacheKey;
            this.mListener = listener;
        }

        /**
         * Releases interest in the in-flight request (and cancels it if no one else is listening).
         */
        @MainThread
        public void cancelRequest() {
            // A listener-less container never joined a request, so there is nothing to release.
            if (mListener == null) {
                return;
            }

            // Looked up by key alone, so every container that shares the key finds the same
            // BatchedRequest.
            BatchedRequest request = pendingRequests.get(cacheKey);
            // Still in flight: the OkHttp call is cancelled once the last container leaves, and
            // the entry is removed.
            if (request != null) {
                boolean canceled = request.removeContainer(this);
                if (canceled) {
                    // With the entry gone, a bitmap that still arrives is cached but delivered to
                    // nobody, and a drawable or error is dropped.
                    pendingRequests.remove(cacheKey);
                }
            } else {
                // Check to see if it is already batched for delivery.
                request = batchedRequests.get(cacheKey);
                // Already finished: an empty batch entry is dropped so nothing is delivered for
                // it.
                if (request != null) {
                    // When the list empties, removeContainer also calls cancel on the finished
                    // Call. Its return value is ignored here and the size is checked again
                    // instead.
                    request.removeContainer(this);
                    if (request.containers.size() == 0) {
                        batchedRequests.remove(cacheKey);
                    }
                }
            }
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }

        /**
         * URL of the request that was used to retrieve this image.
         */
        public String getRequestUrl() {
            return requestUrl;
        }
    }

    /**
     * The bitmap methods are called with the composite key from buildCacheKey, not a bare URL,
     * despite the parameter names.
     */
    public interface ImageCache {
        Bitmap getBitmap(String url);

        byte[] getBytes(String url);

        void putBitmap(String url, Bitmap bitmap);

        void putBytes(String url, byte[] data);
    }

    /**
     * One network call shared by every container with the same cache key, together with its
     * outcome: a bitmap, a drawable or an error.
     */
    static class BatchedRequest {

        /**
         * A List of all of the ImageContainers that are waiting for the response of this BatchedRequest.
         */
        final List<ImageContainer> containers = new ArrayList<>();
        /**
         * Kept alongside the Call. Only the Call is used to cancel the request here.
         */
        private final ImageRequest mRequest;
        private final Call call;

        //要分发的Bitmap
        Bitmap bitmap;
        Drawable drawable;

        /**
         * 错误信息
         */
        private Exception error;

        /**
         * Starts with the container whose get() started the call.
         */
        public BatchedRequest(ImageRequest request, Call call, ImageContainer container) {
            this.mRequest = request;
            this.call = call;

            containers.add(container);
        }

        public Exception getError() {
            return error;
        }

        public void setError(Exception error) {
            this.error = error;
        }

        /**
         * 移除Container，没有剩余Container时取消请求
         *
         * @param container ImageContainer
         * @return 是否直接取消了请求
         */
        public boolean removeContainer(ImageContainer container) {
            // ArrayList.remove matches by equals, which ImageContainer does not override, so only
            // this exact instance is removed.
            containers.remove(container);
            // The last container leaving cancels the Call. The result then reaches the loader as
            // an error or not at all.
            if (containers.size() == 0) {
                //当前ImageContainer就是该Request的最后一个监听器
                //则调用call#cancel
                call.cancel();
                return true;
            }
            return false;
        }

        public void addContainer(ImageContainer container) {
            containers.add(container);
        }
    }

}
