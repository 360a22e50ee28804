/*
 * A process-wide singleton that returns the channel from the options last passed to SdkState.init,
 * read afresh on each call.
 */
package com.welnetra.alchemy.core;

/**
 * The channel given in AlchemyOptions.
 */
public final class ChannelSettings {
    private static final ChannelSettings INSTANCE = new ChannelSettings();

    public static ChannelSettings get() {
        return INSTANCE;
    }

    public String channel() {
        return SdkState.options().getChannel();
    }
}
