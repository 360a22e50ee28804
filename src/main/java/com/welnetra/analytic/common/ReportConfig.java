package com.welnetra.analytic.common;

import com.welnetra.base.collection.SparseBundle;

/**
 * Per-model settings. StatisticManagerConfig.putModelConfig files them by name, and that model's
 * onConfigRefresh receives them.
 */
public class ReportConfig {
    private SparseBundle config;

    public static ReportConfigBuilder newBuilder() {
        return new ReportConfigBuilder();
    }

    public static final class ReportConfigBuilder {
        /**
         * Boxed fields stay null when their setter is not called.
         */
        Long rollIntervalMs;
        Integer maxRetries;
        Long timeoutMs;

        private ReportConfigBuilder() {
        }

        public ReportConfigBuilder setMaxRetries(Integer maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public ReportConfigBuilder setTimeoutMs(Long timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public ReportConfigBuilder setRollIntervalMs(Long rollIntervalMs) {
            this.rollIntervalMs = rollIntervalMs;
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
        // Roll interval, retries and timeout go under 3001, 3002 and 3003, including null values.
        this.config = SparseBundle.of(3001, builder.rollIntervalMs)
                .put(3002, builder.maxRetries)
                .put(3003, builder.timeoutMs);
    }
}
