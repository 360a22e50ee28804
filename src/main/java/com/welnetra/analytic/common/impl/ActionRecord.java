/*
 * An event record made of a category, an action and string parameters, which put and putAll fill
 * before the record is written.
 */
package com.welnetra.analytic.common.impl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event: its category, its action and string parameters.
 */
public class ActionRecord extends TimedRecord {
    private final String category;
    private final String action;
    /**
     * Keeps insertion order; putting an existing key replaces its value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public ActionRecord(String category, String action) {
        this.category = category;
        this.action = action;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void putAll(Map<String, String> values) {
        params.putAll(values);
    }

    @Override
    protected void fill(JSONObject json) throws JSONException {
        json.put("category", category);
        json.put("action", action);
        // The parameters are written as a nested JSON object under params, beside the time that
        // TimedRecord adds.
        json.put("params", new JSONObject(params));
    }
}
