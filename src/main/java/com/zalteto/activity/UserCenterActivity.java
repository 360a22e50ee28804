/*
 * Shows the user's picture and frame. It reads a UserDetail from CacheManager under USER_DETAIL
 * and maps its numbers to drawables through DeviceUtils.
 */
package com.zalteto.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.zalteto.R;
import com.zalteto.bean.UserDetail;
import com.zalteto.utils.CacheManager;
import com.zalteto.utils.DeviceUtils;

/** The user's page: picture and frame from the cached USER_DETAIL. */
public class UserCenterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        UserDetail detail = (UserDetail) CacheManager.getInstance(this).getObject("USER_DETAIL");
        // When nothing is cached under that key, both image views keep whatever the layout gives
        // them.
        if (detail != null) {
            ((ImageView) findViewById(R.id.iv_user_picture)).setImageResource(DeviceUtils.getPictureRes(this, String.valueOf(detail.picture)));
            ((ImageView) findViewById(R.id.iv_user_rahmen)).setImageResource(DeviceUtils.getFrameRes(this, String.valueOf(detail.frame), true));
        }
    }
}
