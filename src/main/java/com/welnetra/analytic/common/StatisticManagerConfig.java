/*
 * Collects global analytics settings through StatisticManagerConfigBuilder and packs them into one
 * SparseBundle, which StatisticManager.applyConfig passes to RollingDataManager and LogUploader.
 */
package com.welnetra.analytic.common;

import com.welnetra.base.collection.SparseBundle;

import java.util.HashMap;
import java.util.Map;

public class StatisticManagerConfig {
    private SparseBundle config;

    public static StatisticManagerConfigBuilder newBuilder() {
        return new StatisticManagerConfigBuilder();
    }

    public static final class StatisticManagerConfigBuilder {
        final Map<String, String> header;
        final Map<String, SparseBundle> modelConfigs;
        /**
         * These stay null unless set; the constructor still stores them under their keys.
         */
        Long rollInterval;
        Long maxBatchBytes;
        String host;

        private StatisticManagerConfigBuilder() {
            this.header = new HashMap<>(8);
            this.modelConfigs = new HashMap<>(8);
        }

        public StatisticManagerConfigBuilder setHost(String host) {
            this.host = host;
            return this;
        }

        public StatisticManagerConfigBuilder setChannel(String channel) {
            addRequestHeader("channel", channel);
            return this;
        }

        public StatisticManagerConfigBuilder setIdentity(String deviceId) {
            addRequestHeader("deviceId", deviceId);
            return this;
        }

        /**
         * Null leaves any earlier value in place instead of clearing it.
         */
        public StatisticManagerConfigBuilder setScheduleInterval(Long rollIntervalMs) {
            if (rollIntervalMs == null) {
                return this;
            }

            this.rollInterval = rollIntervalMs;
            return this;
        }

        public StatisticManagerConfigBuilder setMaxSizePerUpload(Long maxBytesPerBatch) {
            if (maxBytesPerBatch == null) {
                return this;
            }

            this.maxBatchBytes = maxBytesPerBatch;
            return this;
        }

        /**
         * tag must match the name a model was registered under, since RollingDataManager looks
         * models up by this key; a repeated tag replaces the earlier config.
         */
        public StatisticManagerConfigBuilder addReportConfig(String tag, ReportConfig config) {
            modelConfigs.put(tag, config.getConfig());

            return this;
        }

        public StatisticManagerConfigBuilder addRequestHeader(String name, String value) {
            // A later value for the same name replaces the earlier one. setChannel and setIdentity
            // both go through here.
            header.put(name, value);
            return this;
        }

        public StatisticManagerConfig build() {
            return new StatisticManagerConfig(this);
        }
    }

    public SparseBundle getConfig() {
        return config;
    }

    /**
     * LogUploader reads 3006 headers, 3005 batch limit and 3008 host; RollingDataManager reads
     * 3004 roll interval and 3007 per-model bundles.
     */
    private StatisticManagerConfig(StatisticManagerConfigBuilder builder) {
        this.config = SparseBundle.of(3006, builder.header)
                .put(3004, builder.rollInterval)
                .put(3005, builder.maxBatchBytes)
                .put(3007, builder.modelConfigs)
                .put(3008, builder.host);
    }
}
