/*
 * Keeps a list of urls excluded from preloading, persisted in DevicePrefs. The constructor loads
 * the list on a ThreadPools worker, addToBlackList posts a SaveBlackListRunnable, and
 * isBlackListed reads the list directly. Until loading finishes the list is null, so no url counts
 * as black-listed and additions are dropped.
 */
package com.galdenix.android.hybrid;

import android.content.Context;

import com.galdenix.android.data.DevicePrefs;
import com.galdenix.android.thread.ThreadPools;

import java.util.ArrayList;
import java.util.List;

public class UrlBlackList {
    List<String> blackList;
    Context mContext;
    final Object mLock;

    public UrlBlackList(Context context) {
        this.mLock = new Object();
        // Only the application context is kept, so holding this list does not keep an Activity
        // alive.
        this.mContext = context.getApplicationContext();
        ThreadPools.get().execute(new LoadBlackListRunnable(this));
    }

    final void loadBlackList() {
        if (this.mContext == null) {
            return;
        }
        // The prefs may return null; an empty list then marks loading as done, so that additions
        // are accepted.
        if (this.blackList == null) {
            this.blackList = DevicePrefs.getInstance(this.mContext).getPreloadUrlBlackList();
        }
        if (this.blackList == null) {
            this.blackList = new ArrayList<>();
        }
    }

    void addToBlackList(String url) {
        if (this.blackList != null && !isBlackListed(url)) {
            ThreadPools.get().execute(new SaveBlackListRunnable(this, url));
        }
    }

    /**
     * Reads without the lock; a url counts as listed only after its SaveBlackListRunnable has run.
     */
    public boolean isBlackListed(String url) {
        List<String> blackList = this.blackList;
        return blackList != null && blackList.contains(url);
    }
}
