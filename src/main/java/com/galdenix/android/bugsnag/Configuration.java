/*
 * Settings shared by a client and every report it builds. The apiKey is fixed, the endpoint is
 * chosen at construction, user id and channel are set through Client's static setters, and
 * delivery is always an HttpDelivery.
 */
package com.galdenix.android.bugsnag;

/**
 * Where and as whom reports are delivered.
 */
public class Configuration {
    private final String apiKey;
    private String endpoint;
    /**
     * userId and channel stay null until they are set, so reports built earlier carry null for
     * both.
     */
    private String userId;
    private String channel;
    private DeliveryCallback delivery;

    Configuration(String apiKey, String endpoint) {
        this.apiKey = apiKey;
        this.endpoint = endpoint;
        this.delivery = new HttpDelivery();
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getUserId() {
        return userId;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannel() {
        return channel;
    }

    void setChannel(String channel) {
        this.channel = channel;
    }

    DeliveryCallback getDelivery() {
        return delivery;
    }
}
