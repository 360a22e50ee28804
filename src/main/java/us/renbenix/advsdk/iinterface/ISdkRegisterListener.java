/*
 * Told once, on the main thread, whether a network's SDK registered.
 */
package us.renbenix.advsdk.iinterface;

public interface ISdkRegisterListener {
    void onRegisterSuccess();

    void onResisterFailed();
}
