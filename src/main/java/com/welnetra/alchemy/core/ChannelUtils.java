/*
 * A public entry for setting an installation's channel, since Installation.setChannel is
 * package-private.
 */
package com.welnetra.alchemy.core;

public final class ChannelUtils {
    public static void setChannel(Installation installation, String channel) {
        installation.setChannel(channel);
    }
}
