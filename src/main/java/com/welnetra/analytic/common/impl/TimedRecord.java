/*
 * Base of stored records: a subclass adds its fields in fill, and toString renders the creation
 * time plus those fields as one JSON line. forceRoll is a settable flag carried with the record.
 */
package com.welnetra.analytic.common.impl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One record of a rolling file: a JSON object with the time it was made, on a line of its own.
 */
public abstract class TimedRecord {
    private final long time = System.currentTimeMillis();
    private boolean forceRoll;

    public boolean isForceRoll() {
        return forceRoll;
    }

    public void setForceRoll(boolean forceRoll) {
        this.forceRoll = forceRoll;
    }

    protected abstract void fill(JSONObject json) throws JSONException;

    /**
     * The stored form. The store adds no separator, so the line ends here.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("time", time);
            // If fill throws, the partly filled object is still written.
            fill(json);
        } catch (JSONException ignore) {
        }
        return json.toString() + "\n";
    }
}
