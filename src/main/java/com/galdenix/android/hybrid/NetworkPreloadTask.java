/*
 * Preload task that fetches each url over the network through an OkHttpWebRequester that shares
 * this task's black list. Black-listed urls are skipped before any request is made, and the
 * referer the task sets is forwarded to the requester.
 */
package com.galdenix.android.hybrid;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.WebResourceResponse;

public abstract class NetworkPreloadTask extends PreloadTask {

    private UrlBlackList urlBlackList;
    private OkHttpWebRequester requester;

    public NetworkPreloadTask(UrlBlackList urlBlackList) {
        this.urlBlackList = urlBlackList;
        this.requester = new OkHttpWebRequester(HybridManager.getInstance().getRuntime());
        this.requester.setBlackList(urlBlackList);
    }

    @Nullable
    @Override
    protected WebResourceResponse loadResource(@NonNull String url) {
        UrlBlackList urlBlackList = this.urlBlackList;
        // A null black list means no url is skipped.
        if(urlBlackList != null && urlBlackList.isBlackListed(url)){
            return null;
        }

        return requester.load(url);
    }

    @Override
    protected void setReferer(@NonNull String referer) {
        this.requester.setReferer(referer);
    }
}
