/*
 * Wraps UrlBlackList.loadBlackList so that the UrlBlackList constructor can run it on a thread
 * pool.
 */
package com.galdenix.android.hybrid;

class LoadBlackListRunnable implements Runnable {
    final UrlBlackList urlBlackList;

    LoadBlackListRunnable(UrlBlackList blackList) {
        this.urlBlackList = blackList;
    }

    @Override
    public void run() {
        this.urlBlackList.loadBlackList();
    }
}
