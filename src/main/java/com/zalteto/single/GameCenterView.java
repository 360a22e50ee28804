/*
 * Horizontal LinearLayout filled with game tiles. loadGameCenter posts the app id and paging to
 * the game-list endpoint and parses the answer as rows of GameItem. Each item of the first row
 * becomes a tile with its name and icon. Success and failure go to the optional listener, which
 * must be set before loading to hear them. The click handler is set in the constructor and works
 * whether or not a load succeeded.
 */
package com.zalteto.single;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalteto.R;
import com.zalteto.StartGame;
import com.zalteto.bean.GameItem;
import com.zalteto.net.ApiClient;
import com.zalteto.utils.DeviceUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Banner-sized game centre: the first row of the server's game list. A tap opens the game centre with
 * sc, and the listener hears of the load and of the tap under tag.
 */
public class GameCenterView extends LinearLayout {
    public interface OnGameCenterListener {
        void onSuccess(String tag, String msg);

        void onError(String msg);

        void onGameCenterClick(String tag);
    }

    private final String mTag;
    private final String mSc;
    private OnGameCenterListener mListener;

    public GameCenterView(Context context, String tag, String sc) {
        super(context);
        mTag = tag;
        mSc = sc;
        setOrientation(HORIZONTAL);
        // The game centre opens before the listener is told, and it opens whether or not a
        // listener is set.
        setOnClickListener(v -> {
            StartGame.getInstance().startGameCenter(getContext(), mSc);
            if (mListener != null) {
                mListener.onGameCenterClick(mTag);
            }
        });
    }

    public void setOnBannerListener(OnGameCenterListener listener) {
        mListener = listener;
    }

    public void loadGameCenter() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", DeviceUtils.getAppId(getContext()));
        // All params go out as text, so the int 1 and the string "20" reach the server alike.
        params.put("page_number", 1);
        params.put("per_page", "20");
        ApiClient.post("api/v7/GameList/getGameList", params, new ApiClient.Callback() {
            @Override
            public void onSuccess(String body) {
                List<List<GameItem>> rows;
                try {
                    // JSON that is malformed or shaped differently makes Gson throw; that becomes
                    // null and then the same "no games" failure as an empty list.
                    rows = new Gson().fromJson(body, new TypeToken<List<List<GameItem>>>() {
                    }.getType());
                } catch (Exception e) {
                    rows = null;
                }
                if (rows == null || rows.isEmpty() || rows.get(0).isEmpty()) {
                    onFailure("no games");
                    return;
                }
                // Old tiles are removed first, so a repeated load replaces them rather than
                // appending. This runs on the main thread because ApiClient posts its callbacks
                // there.
                removeAllViews();
                for (GameItem item : rows.get(0)) {
                    // Inflated with this view as parent but not attached, so the tile gets this
                    // layout's params before addView.
                    View tile = LayoutInflater.from(getContext()).inflate(R.layout.item_game, GameCenterView.this, false);
                    ((TextView) tile.findViewById(R.id.tv_game_name)).setText(item.name);
                    Glide.with(getContext()).load(item.icon).into((ImageView) tile.findViewById(R.id.iv_game_icon));
                    addView(tile);
                }
                if (mListener != null) {
                    mListener.onSuccess(mTag, "");
                }
            }

            @Override
            public void onFailure(String message) {
                if (mListener != null) {
                    mListener.onError(message);
                }
            }
        });
    }
}
