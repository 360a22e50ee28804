/*
 * report looks up the token for the event's game in launchTokens, adds it to the props and logs
 * the event name with them. launchTokens is a public concurrent map, so writers on other threads
 * can add tokens while report reads it.
 */
package com.zalteto.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Writes the game centre's events to the log. An event about a game ("gid") that was launched with a
 * token carries that token.
 */
public class EventReporter {
    public static final String PAGE_DURATION = "page_duration";
    public static final String GAME_CENTER_SHOW = "game_center_show";
    public static final String GAME_START = "game_start";
    public static final String USER_CENTER_CLICK = "user_center_click";
    public static final String DIALOG_SHOW = "dialog_show";
    public static final String AD_SHOW = "ad_show";

    /** Game id to the token of its last launch. */
    public static Map<String, String> launchTokens = new ConcurrentHashMap<>();

    public static void report(Context context, String event, JSONObject props) {
        try {
            // optString never returns null, so the lookup key is never the null that
            // ConcurrentHashMap rejects; props itself must be non-null.
            String token = launchTokens.get(props.optString("gid"));
            if (token != null) {
                props.put("token", token);
            }
        } catch (Exception e) {
            // A failed put is logged and the event is still written, without the token.
            ErrorLogger.log(e.getMessage());
        }
        Log.i("EventReporter", event + " " + props);
    }
}
