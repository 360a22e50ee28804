/*
 * Stand-in for the com.mpcore offer SDK's Offer (the "bralavo" ad network), which no registry serves:
 * the offer fields InnerBrowserActivity sets from its intent extras.
 */
package com.mpcore.common.entity;

/**
 * Only setters exist in this stub, so the fields set here are never read back, unlike the SDK's
 * Offer, which the SDK also reads.
 */
public class Offer {

    private String id;
    private String title;
    private String packageName;
    private String iconUrl;
    private String downloadStartTracking;
    private String downloadFinishTracking;
    private String downloadInstallTracking;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDownloadStartTracking(String downloadStartTracking) {
        this.downloadStartTracking = downloadStartTracking;
    }

    public void setDownloadFinishTracking(String downloadFinishTracking) {
        this.downloadFinishTracking = downloadFinishTracking;
    }

    public void setDownloadInstallTracking(String downloadInstallTracking) {
        this.downloadInstallTracking = downloadInstallTracking;
    }
}
