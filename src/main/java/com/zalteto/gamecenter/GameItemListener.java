/*
 * Starts a game when a list tile is tapped. startGame is static so other callers can pass their
 * own sc value. It works on the fragment's shared handler, state and game listener.
 */
package com.zalteto.gamecenter;

import com.ledong.lib.leto.Leto;
import com.zalteto.StartGame;
import com.zalteto.adapter.GameAdapter;
import com.zalteto.bean.GameItem;
import com.zalteto.utils.EventReporter;
import com.zalteto.utils.TokenUtils;

import org.json.JSONObject;

import java.util.List;

/** A tap on a game of the list starts it (sc "1"). */
class GameItemListener implements GameAdapter.OnItemClickListener {
    private final GameCenterFragment fragment;

    GameItemListener(GameCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(GameItem item) {
        startGame(fragment, item.gameId, item.name, item.icon, "1");
    }

    /**
     * Cancels the pending recommendation, launches the game through Leto with the fragment's launch
     * listener under a new launch token, and reports GAME_START ("c" is "0" when Leto has the game cached).
     */
    static void startGame(GameCenterFragment fragment, String gameId, String name, String icon, String sc) {
        // For a detached fragment, nothing is launched and nothing is reported.
        if (fragment.getActivity() == null) {
            return;
        }
        // A null token removes every pending callback and message, so nothing queued on the
        // fragment's handler fires after the game starts.
        fragment.handler.removeCallbacksAndMessages(null);
        fragment.state = 4;
        // Read before the jump, so "c" reflects the cache as it was. If the list holds "12" and
        // gameId is "12", c is "0".
        List<String> cached = Leto.getInstance().getCacheGameList(StartGame.getContext());
        fragment.gameListener.setGameNameAndIcon(name, icon);
        Leto.getInstance().jumpMiniGameWithAppId(fragment.getActivity(), gameId, fragment.gameListener);
        // One token per game id; a later start of the same game replaces the earlier token.
        EventReporter.launchTokens.put(gameId, TokenUtils.generate());
        // A failure here only drops the event, since the game has already been launched.
        try {
            JSONObject props = new JSONObject();
            props.put("gid", gameId);
            props.put("sc", sc);
            props.put("c", cached.contains(gameId) ? "0" : "1");
            EventReporter.report(fragment.getActivity(), EventReporter.GAME_START, props);
        } catch (Exception e) {
        }
    }
}
