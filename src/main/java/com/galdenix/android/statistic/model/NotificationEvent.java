/*
 * Notification-specific StatisticEvent whose setters each put one key (title, content, image, link
 * or notificationId) into the inherited record and return this same event for chaining.
 * StatisticReporter.reportNotification fills all five from a PushData object before calling send,
 * whose level routing and error handling come from the base class.
 */
package com.galdenix.android.statistic.model;

public class NotificationEvent extends StatisticEvent {
    public NotificationEvent(String eventLevel, String category, String action) {
        super(eventLevel, category, action);
    }

    public static NotificationEvent create(String eventLevel, String category, String action) {
        return new NotificationEvent(eventLevel, category, action);
    }

    public NotificationEvent withTitle(String title) {
        info.put("title", title);
        return this;
    }

    public NotificationEvent withContent(String content) {
        info.put("content", content);
        return this;
    }

    public NotificationEvent withImage(String image) {
        info.put("image", image);
        return this;
    }

    public NotificationEvent withLink(String link) {
        info.put("link", link);
        return this;
    }

    public NotificationEvent withNotificationId(String notificationId) {
        info.put("notificationId", notificationId);
        return this;
    }
}
