/*
 * Holds one model's settings, created only through ReportConfigBuilder: build snapshots the
 * builder's three fields into a SparseBundle under model-level keys, and getConfig returns that
 * bundle.
 */
package com.welnetra.analytic.common;

import com.welnetra.base.collection.SparseBundle;

/**
 * Per-model settings. StatisticManagerConfig.addReportConfig files them by name, and that model's
 * onConfigRefresh receives them.
 */
public class ReportConfig {
    private SparseBundle config;

    /**
     * Each call returns a fresh builder, so settings from one config never carry into another.
     */
    public static ReportConfigBuilder newBuilder() {
        return new ReportConfigBuilder();
    }

    public static final class ReportConfigBuilder {
        /**
         * Unset fields stay null, and these setters accept null too, unlike
         * StatisticManagerConfigBuilder's numeric setters, which skip it.
         */
        Long uploadInterval;
        Integer keepStashedFileCount;
        Long maxPerFileSize;

        private ReportConfigBuilder() {
        }

        public ReportConfigBuilder setKeepStashedFileCount(Integer keepStashedFileCount) {
            this.keepStashedFileCount = keepStashedFileCount;
            return this;
        }

        public ReportConfigBuilder setMaxPerFileSize(Long maxPerFileSize) {
            this.maxPerFileSize = maxPerFileSize;
            return this;
        }

        public ReportConfigBuilder setUploadInterval(Long uploadInterval) {
            this.uploadInterval = uploadInterval;
            return this;
        }

        public ReportConfig build() {
            return new ReportConfig(this);
        }
    }

    public SparseBundle getConfig() {
        return config;
    }

    private ReportConfig(ReportConfigBuilder builder) {
        // Upload interval, kept stash count and file size go under 3001, 3002 and 3003, including
        // null values.
        this.config = SparseBundle.of(3001, builder.uploadInterval)
                .put(3002, builder.keepStashedFileCount)
                .put(3003, builder.maxPerFileSize);
    }
}
