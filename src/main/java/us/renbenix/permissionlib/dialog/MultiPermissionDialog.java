/*
 * Shows one reused, non-cancelable AlertDialog once for each non-null entry of a key-to-info map,
 * swapping in that entry's title, icon, message and button labels, and collects the keys answered
 * with the negative button. show() starts the walk, and next() advances the shared index past null
 * entries. onClick records each answer, then either moves on or dismisses and hands the denied
 * keys to the listener. Entries come in ArrayMap index order, which follows key hashes, not
 * insertion order.
 */
package us.renbenix.permissionlib.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import us.renbenix.permissionlib.R;
import us.renbenix.permissionlib.entity.BaseInfo;

public class MultiPermissionDialog implements DialogInterface.OnClickListener {

    private Context mContext;
    private ArrayMap<String, BaseInfo> mInfoArrayMap;

    private AlertDialog mAlertDialog;

    private TextView mMessageTv;

    private List<String> mDeniedList = new ArrayList<>(3);
    private View mContentView;
    /**
     * Starts at -1 before the first next() and never resets once past the end, so a later show()
     * just repeats onResult with the same list.
     */
    private int mNowIndex = -1;
    private OnMultiDialogListener mOnMultiDialogListener;

    public MultiPermissionDialog(Context context, ArrayMap<String, BaseInfo> infoArrayMap) {
        this.mContext = context;
        this.mInfoArrayMap = infoArrayMap;
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_multi_permission, null);
        mMessageTv = (TextView) mContentView.findViewById(R.id.multi_permission_tv);
        init();
    }

    public void setOnMultiDialogListener(OnMultiDialogListener listener) {
        this.mOnMultiDialogListener = listener;
    }

    private void init() {
        mAlertDialog = new AlertDialog.Builder(mContext)
                .setView(mContentView)
                .setCancelable(false)
                .create();
    }

    public void show(){
        // An empty or all-null map shows nothing and reports an empty list at once.
        if (next()){
            mAlertDialog.show();
        }else if (mOnMultiDialogListener != null){
            mOnMultiDialogListener.onResult(mDeniedList);
        }
    }

    /**
     * Example with {A: infoA, B: null, C: infoC}: the first call shows A at index 0, the next call
     * recurses past B to C at index 2, and the call after that returns false because 3 is not
     * below size 3.
     */
    private boolean next() {
        mNowIndex++;
        if (mNowIndex < mInfoArrayMap.size()) {

            BaseInfo baseInfo = mInfoArrayMap.get(mInfoArrayMap.keyAt(mNowIndex));
            if (baseInfo != null) {

                settingDialog(baseInfo);
                return true;
            } else {
                return next();
            }
        }
        return false;
    }

    private void settingDialog(BaseInfo baseInfo) {
        mAlertDialog.setTitle(baseInfo.getTitle());
        mAlertDialog.setIcon(baseInfo.getIconID());
        mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE,baseInfo.getConfirmText(),this);
        mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,baseInfo.getCancelText(),this);
        mMessageTv.setText(baseInfo.getMessage());
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The positive button records nothing.
        if (which == DialogInterface.BUTTON_NEGATIVE){
            mDeniedList.add(mInfoArrayMap.keyAt(mNowIndex));
        }

        if (!next()){
            //恢复显示状态，使dismiss真正生效
            setMShowing(dialog, true);
            mAlertDialog.dismiss();
            //执行回调
            if (mOnMultiDialogListener != null){
                mOnMultiDialogListener.onResult(mDeniedList);
            }

        }
        //不让dialog在点击按钮后自动dismiss
        setMShowing(dialog, false);
    }

    /**
     * Sets the private mShowing flag declared on the superclass of the dialog's runtime class,
     * which is Dialog for a plain AlertDialog. If the lookup or the write fails, the stack trace
     * is printed and the flag stays as it was.
     */
    private void setMShowing(DialogInterface dialog, boolean mShowing) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, mShowing);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }


    }

    public interface OnMultiDialogListener{
        void onResult(List<String> deniedList);
    }
}
