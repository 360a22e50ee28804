/*
 * Ad-specific StatisticEvent that puts pid, offerId and tid into the shared record; each setter
 * returns this same AdEvent, so calls chain before the send inherited from the base class.
 */
package com.galdenix.android.statistic.model;

public class AdEvent extends StatisticEvent {
    public AdEvent(String eventLevel, String category, String action) {
        super(eventLevel, category, action);
    }

    public static AdEvent create(String eventLevel, String category, String action) {
        return new AdEvent(eventLevel, category, action);
    }

    public AdEvent withOfferId(String offerId) {
        info.put("offerId", offerId);
        return this;
    }

    public AdEvent withPid(String pid) {
        info.put("pid", pid);
        return this;
    }

    public AdEvent withTid(String tid) {
        info.put("tid", tid);
        return this;
    }
}
