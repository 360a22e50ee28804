/*
 * Pairs a page url with the resource urls to preload for it. Equality and hash use both fields
 * with null-safe comparison, which PreloadManager relies on to drop a request already waiting in
 * its queue. toString gives the page url alone for logging.
 */
package com.galdenix.android.hybrid;

import java.util.List;

public class PreloadRequest {
    private final String webUrl;
    private final List<String> urls;

    public PreloadRequest(String webUrl, List<String> urls) {
        this.webUrl = webUrl;
        this.urls = urls;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof PreloadRequest)) return false;

        PreloadRequest that = (PreloadRequest) object;

        // Two requests for the same page with different url lists are not equal.
        if (getWebUrl() != null ? !getWebUrl().equals(that.getWebUrl()) : that.getWebUrl() != null)
            return false;
        return getUrls() != null ? getUrls().equals(that.getUrls()) : that.getUrls() == null;

    }

    public List<String> getUrls() {
        return this.urls;
    }

    public String getWebUrl() {
        return this.webUrl;
    }

    @Override
    public int hashCode() {
        int result = getWebUrl() != null ? getWebUrl().hashCode() : 0;
        result = 31 * result + (getUrls() != null ? getUrls().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return this.webUrl;
    }
}
