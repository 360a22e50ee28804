/*
 * Records the package list from AppInfo.getUserPackages as an apps array of {pkg, ver} objects,
 * read at the moment the record is written.
 */
package com.welnetra.analytic.common.impl;

import android.content.pm.PackageInfo;

import com.welnetra.base.util.AppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The packages installed by the user (not system ones), with their version names.
 */
public class AppListRecord extends TimedRecord {
    @Override
    protected void fill(JSONObject json) throws JSONException {
        JSONArray apps = new JSONArray();
        for (PackageInfo info : AppInfo.getUserPackages()) {
            // A null versionName leaves ver out of that entry, because org.json drops keys put
            // with null.
            apps.put(new JSONObject().put("pkg", info.packageName).put("ver", info.versionName));
        }
        json.put("apps", apps);
    }
}
