/*
 * Handles the answer to the fragment's user-info request. On success it stores the ids and the
 * UserDetail bean through CacheManager and sets the avatar picture and frame. On success or
 * failure it then calls fragment.loadHistory, so the history load always follows, whatever the
 * outcome.
 */
package com.zalteto.gamecenter;

import com.google.gson.Gson;
import com.zalteto.StartGame;
import com.zalteto.bean.UserDetail;
import com.zalteto.net.ApiClient;
import com.zalteto.utils.CacheManager;
import com.zalteto.utils.DeviceUtils;
import com.zalteto.utils.ErrorLogger;

import org.json.JSONObject;

/**
 * Keeps the user's member_id (MEMBER_ID), uuid (DISTINCT_ID) and details (USER_DETAIL), shows the picture
 * and frame, then loads the history, which needs the member id.
 */
class UserInfoCallback implements ApiClient.Callback {
    private final GameCenterFragment fragment;

    UserInfoCallback(GameCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String body) {
        try {
            JSONObject json = new JSONObject(body);
            CacheManager cache = CacheManager.getInstance(StartGame.getContext());
            // MEMBER_ID is written on every success, but uuid only when non-empty, so an earlier
            // DISTINCT_ID survives an answer without one.
            cache.put("MEMBER_ID", json.optString("member_id"));
            if (json.optString("uuid").length() > 0) {
                cache.put("DISTINCT_ID", json.optString("uuid"));
            }
            UserDetail detail = new Gson().fromJson(body, UserDetail.class);
            cache.put("USER_DETAIL", detail);
            // Views are touched only while the fragment has an activity, so a late answer after
            // detach still caches the data but skips the UI.
            if (fragment.getActivity() != null) {
                fragment.userPicture.setImageResource(DeviceUtils.getPictureRes(fragment.getActivity(), String.valueOf(detail.picture)));
                fragment.userFrame.setImageResource(DeviceUtils.getFrameRes(fragment.getActivity(), String.valueOf(detail.frame), true));
            }
        } catch (Exception e) {
            ErrorLogger.log("user info: " + e.getMessage());
        }
        fragment.loadHistory();
    }

    @Override
    public void onFailure(String message) {
        ErrorLogger.log("GameCenterFragment.loadUserInfo: " + message);
        fragment.loadHistory();
    }
}
