/*
 * Holds the licence key string behind one static getter, which returns it as a fixed literal.
 */
package us.renbenix.pay;

/**
 * The app's Google Play licence key (base64 RSA public key), against which purchase signatures
 * are checked. This tree holds no key, so no purchase signature verifies and no purchase passes.
 */
public class GoogleKey {
    public static String getGoogleKey() {
        return "";
    }
}
