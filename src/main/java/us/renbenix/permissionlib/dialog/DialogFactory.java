/*
 * Builds non-cancelable confirmation dialogs from info objects. One overload turns a single
 * RationaleInfo or GuideInfo into an AlertDialog. The other wraps a key-to-info map in a
 * MultiPermissionDialog, which steps through the entries and reports the keys the user declined.
 */
package us.renbenix.permissionlib.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.util.ArrayMap;

import us.renbenix.permissionlib.entity.BaseInfo;
import us.renbenix.permissionlib.entity.GuideInfo;
import us.renbenix.permissionlib.entity.RationaleInfo;

public class DialogFactory {
    /**
     * Returns null for a null info, and also for any BaseInfo that is neither a RationaleInfo nor
     * a GuideInfo, because alertDialog then keeps its initial null. One listener serves both
     * buttons, so it has to tell them apart by the which argument (BUTTON_POSITIVE or
     * BUTTON_NEGATIVE). The dialog is created here but not shown.
     */
    public static AlertDialog createDialog(BaseInfo baseInfo, Context context, DialogInterface.OnClickListener listener){

        AlertDialog alertDialog = null;
        if (baseInfo == null) {
            return null;
        }
        if (baseInfo instanceof RationaleInfo) {
            RationaleInfo rationaleInfo = (RationaleInfo) baseInfo;
            alertDialog = new AlertDialog.Builder(context)
                    .setMessage(rationaleInfo.getMessage())
                    .setPositiveButton(rationaleInfo.getConfirmText(), listener)
                    .setNegativeButton(rationaleInfo.getCancelText(), listener)
                    .setTitle(rationaleInfo.getTitle())
                    .setIcon(rationaleInfo.getIconID())
                    .setCancelable(false)
                    .create();

        } else if (baseInfo instanceof GuideInfo) {
            GuideInfo guideInfo = (GuideInfo) baseInfo;
            alertDialog = new AlertDialog.Builder(context)
                    .setMessage(guideInfo.getMessage())
                    .setPositiveButton(guideInfo.getConfirmText(), listener)
                    .setNegativeButton(guideInfo.getCancelText(), listener)
                    .setTitle(guideInfo.getTitle())
                    .setIcon(guideInfo.getIconID())
                    .setCancelable(false)
                    .create();
        }

        return alertDialog;


    }

    /**
     * Only constructs the dialog and wires the listener; nothing appears until the caller invokes
     * show() on the result.
     */
    public static MultiPermissionDialog createDialog(ArrayMap<String,BaseInfo> baseInfoArrayMap, Context context,MultiPermissionDialog.OnMultiDialogListener listener ){
        MultiPermissionDialog multiPermissionDialog = new MultiPermissionDialog(context,baseInfoArrayMap);
        multiPermissionDialog.setOnMultiDialogListener(listener);
        return multiPermissionDialog;
    }
}
