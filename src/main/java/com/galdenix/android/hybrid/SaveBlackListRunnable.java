/*
 * Appends one url to the black list's in-memory list and writes the whole list to DevicePrefs.
 * This happens under the black list's lock so that concurrent saves don't interleave, and it does
 * nothing while the list hasn't been loaded or no context is held.
 */
package com.galdenix.android.hybrid;

import com.galdenix.android.data.DevicePrefs;

class SaveBlackListRunnable implements Runnable {
    final UrlBlackList urlBlackList;
    final String url;

    SaveBlackListRunnable(UrlBlackList blackList, String url) {
        this.urlBlackList = blackList;
        this.url = url;
    }

    @Override
    public void run() {
        synchronized (this.urlBlackList.mLock) {
            if (this.urlBlackList.blackList != null && urlBlackList.mContext != null) {
                this.urlBlackList.blackList.add(url);
                DevicePrefs.getInstance(this.urlBlackList.mContext).setPreloadUrlBlackList(this.urlBlackList.blackList);
            }
        }
    }
}
