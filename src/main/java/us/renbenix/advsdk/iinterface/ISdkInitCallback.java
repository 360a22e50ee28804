/*
 * Receives the outcome of initSdk, naming the network by its sdk type.
 */
package us.renbenix.advsdk.iinterface;

public interface ISdkInitCallback {
    void onSuccess(String sdkType);

    void onFailed(String sdkType);
}
