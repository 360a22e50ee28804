/*
 * A Gson-filled push record that NotificationBuilder turns into a notification. Only id and
 * delayTime can be changed after parsing.
 */
package com.galdenix.android.internal.data.local;

import com.google.gson.annotations.SerializedName;

/**
 * A push message: what its notification shows and where it leads.
 */
public class PushData {
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("image")
    private String image;

    @SerializedName("link")
    private String link;

    @SerializedName("delayTime")
    private long delayTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }
}
