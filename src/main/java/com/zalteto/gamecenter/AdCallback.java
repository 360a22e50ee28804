/*
 * Reports each ad that Leto shows inside a game as an AD_SHOW event, with the game id under gid.
 * The fragment adds the ad's type into the same properties object.
 */
package com.zalteto.gamecenter;

import com.ledong.lib.leto.Leto;
import com.zalteto.StartGame;
import com.zalteto.utils.EventReporter;

import org.json.JSONObject;

/** An ad shown in a game is reported with its network as "pt". */
class AdCallback implements Leto.AdListener {
    private final GameCenterFragment fragment;

    AdCallback(GameCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdShow(String appId, String adType) {
        // Any failure while building or sending the event is swallowed, so this callback never
        // throws back into Leto.
        try {
            JSONObject props = new JSONObject();
            props.put("gid", appId);
            fragment.putAdType(adType, props);
            EventReporter.report(StartGame.getContext(), EventReporter.AD_SHOW, props);
        } catch (Exception e) {
        }
    }
}
