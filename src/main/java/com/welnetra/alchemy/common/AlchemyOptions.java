/*
 * Immutable settings for the push SDK, built through a Builder. The app id is fixed when the
 * builder is created. Channel and server URL are optional and stay null unless set.
 */
package com.welnetra.alchemy.common;

/**
 * Settings of the push SDK: the push app id, the channel and the push server.
 */
public final class AlchemyOptions {
    private final String appId;
    private final String channel;
    private final String serverUrl;

    private AlchemyOptions(Builder builder) {
        this.appId = builder.appId;
        this.channel = builder.channel;
        this.serverUrl = builder.serverUrl;
    }

    public static Builder newBuilder(String appId) {
        return new Builder(appId);
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Each setter returns the builder for chaining. build copies the current values, so one
     * builder can produce several options objects that differ in later settings.
     */
    public static final class Builder {
        private final String appId;
        private String channel;
        private String serverUrl;

        /**
         * Private, so builders come only from AlchemyOptions.newBuilder, which always takes the
         * app id.
         */
        private Builder(String appId) {
            this.appId = appId;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder serverUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public AlchemyOptions build() {
            return new AlchemyOptions(this);
        }
    }
}
