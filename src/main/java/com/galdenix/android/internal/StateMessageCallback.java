/*
 * Drives the controller's startup as a state machine on its handler. Codes 0 to 4 run dependency
 * setup, the debug flag update, module init, module start and completion, and -1 marks failure
 * with the exception carried in msg.obj.
 */
package com.galdenix.android.internal;

import android.os.Handler;
import android.os.Message;

import com.galdenix.android.TDLog;

class StateMessageCallback implements Handler.Callback {
    final ShopController shopController;

    StateMessageCallback(ShopController shopController) {
        this.shopController = shopController;
    }

    @Override
    public boolean handleMessage(Message msg) {
        TDLog.d("state:" + msg.what);
        switch (msg.what) {
            case 0:
                shopController.setUpDependencies();
                break;
            case 1:
                shopController.updateDebugFlag();
                // Returning false lets the Handler's own handleMessage see this message as well.
                return false;
            case 2:
                shopController.initModules();
                break;
            case 3:
                shopController.startModules();
                break;
            case 4:
                shopController.markInitialized();
                break;
            case -1:
                shopController.markFailed((Exception) msg.obj);
                break;
            default:
                TDLog.e("UNKNOWN MSG :" + msg.what);
                // Unknown codes are logged and likewise left to the Handler.
                return false;
        }
        return true;
    }
}
