/*
 * Turns any broadcast it receives into a single call on its listener and ignores the intent's
 * contents; registering it for the right action is up to the caller.
 */
package us.renbenix.pay.googlepay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives Google Play's PURCHASES_UPDATED broadcast (purchases made or changed outside the app)
 * and tells its listener, which then queries the inventory again.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener turns the receiver into a no-op.
        if (mListener != null) {
            mListener.receivedBroadcast();
        }
    }

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }
}
