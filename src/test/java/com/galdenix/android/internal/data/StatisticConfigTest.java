/*
 * Checks that StatisticConfig turns the Double values Gson gives for JSON numbers into the Long
 * upload settings. Here 4096 and 30000 must come back as exactly Long 4096 and Long 30000.
 */
package com.galdenix.android.internal.data;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StatisticConfigTest {

    @Test
    public void serverNumbersReachTheUploadSettings() {
        // the config list is parsed by Gson, which gives its numbers as Double
        StatisticConfig config = new StatisticConfig(new Gson().fromJson(
                "{\"maxSizePerUpload\":4096,\"scheduleInterval\":30000}", Object.class));
        assertEquals(Long.valueOf(4096), config.getMaxSizePerUpload(null));
        assertEquals(Long.valueOf(30000), config.getScheduleInterval(null));
    }
}
