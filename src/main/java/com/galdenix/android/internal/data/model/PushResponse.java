/*
 * Gson model of a push reply: the list of PushData messages found under the JSON key
 * "pushMessageList", null when that key is absent.
 */
package com.galdenix.android.internal.data.model;

import com.google.gson.annotations.SerializedName;
import com.galdenix.android.internal.data.local.PushData;

import java.util.List;

public class PushResponse {

    @SerializedName("pushMessageList")
    private List<PushData> pushMessageList;

    public List<PushData> getPushMessageList() {
        return pushMessageList;
    }

    public void setPushMessageList(List<PushData> pushMessageList) {
        this.pushMessageList = pushMessageList;
    }
}
