/*
 * Base class for the guide screens shown before the camera. It prepares effect resources in the
 * background while the user decides, then asks for the required permissions and moves on.
 * startPrepareResource starts at once, or waits for a local broadcast that the picture process
 * service is bound. When the permissions pass, enterLite either calls enterNext or, if resources
 * are not ready yet, marks itself waiting and lets the subclass show progress until
 * resourcePrepared calls enterNext. Subclasses call destroyPrepareResource when their view goes
 * away, so a pending receiver is unregistered.
 */
package us.renbenix.icecream.camera.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import us.renbenix.common.BaseFragment;
import us.renbenix.common.log.L;
import us.renbenix.effect.EffectItem;
import us.renbenix.effect.PGEffectManager;
import us.renbenix.icecream.ICApplication;
import us.renbenix.icecream.Permissions;
import us.renbenix.icecream.R;
import us.renbenix.icecream.process.ISmallPreviewItemMakeListener;
import us.renbenix.icecream.process.PictureProcessor;
import us.renbenix.permissionlib.PermissionManager;
import us.renbenix.permissionlib.listener.ManualPermissionListener;

public abstract class AbsGuideFragment extends BaseFragment {

    protected boolean mIsResourcePrepared;//数据是否已经准备完毕
    /**
     * Set when the user got past the permission step before resources were ready. resourcePrepared
     * checks it and calls enterNext itself.
     */
    protected boolean mIsWaitingResourcePrepared;

    /**
     * Opens this app's details page in the system settings. It is the snackbar action when a
     * permission is refused for good or the camera fails to open.
     */
    protected View.OnClickListener mGotoSettingClick;
    /**
     * Non-null only while waiting for the service-bound broadcast.
     */
    protected BroadcastReceiver mProcessorServiceReceiver;

    public static AbsGuideFragment newInstance() {
        // Returns a NewYearGuideFragment; GuideFragment is not created here.
        return new NewYearGuideFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGotoSettingClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snackbar action may be tapped after the fragment is detached. With no
                // activity there is no package name, so the tap is ignored.
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivity(intent);
            }
        };
    }

    protected void startPrepareResource() {
        // Both flags are reset, so a newly created view starts as neither ready nor waiting.
        mIsResourcePrepared = false;
        mIsWaitingResourcePrepared = false;
        if (PictureProcessor.instance().isServiceExists()) {
            prepareResource();
        } else {
            mProcessorServiceReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The receiver unregisters itself before preparing, so a repeated broadcast
                    // cannot start a second preparation.
                    if (mProcessorServiceReceiver != null) {
                        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mProcessorServiceReceiver);
                        mProcessorServiceReceiver = null;
                    }
                    prepareResource();
                }
            };
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mProcessorServiceReceiver, new IntentFilter("ACTION_PICTURE_PROCESS_SERVICE_BOUND"));
        }
    }

    protected void destroyPrepareResource() {
        if (mProcessorServiceReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mProcessorServiceReceiver);
            mProcessorServiceReceiver = null;
        }
    }

    /**
     * The background step reports whether PGEffectManager had to prepare resources, and only then
     * are preview images considered for rebuilding. Every path past the detach check ends in
     * resourcePrepared, either directly or through the onSuccess or onFail callback.
     */
    private void prepareResource() {
        L.i("begin to prepare resources");
        new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                if (PGEffectManager.getInstance().isLoadedBlocked()) {
                    Context context = getContext();
                    PGEffectManager.prepareResources(context != null ? context.getApplicationContext() : ICApplication.getAppContext());
                    return true;
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean newOrChangedResource) {
                // If the fragment is detached in the meantime, the result is dropped and
                // resourcePrepared is not called, so mIsResourcePrepared stays false.
                if (getContext() == null || isDetached()) {
                    return;
                }

                if (newOrChangedResource) {
                    L.i("begin to makeSmallPreviewAndSave");
                    // Previews are rebuilt only when the effect images need preparing, or when
                    // images need to be appended or modified. The list of modified category keys
                    // goes along with all categories.
                    if (PGEffectManager.needPrepareEffectImg() || PGEffectManager.needAppendOrModifyEffectImg()) {
                        PictureProcessor.instance().makeSmallPreviewAndSave(ICApplication.getAppContext(), PGEffectManager.getInstance().getEffectCategories(),
                                PGEffectManager.getModifiedEffectImgCategoryKeyList(), new ISmallPreviewItemMakeListener() {
                                    @Override
                                    public void onItemMake(EffectItem item, String imagePath) {
                                        try {
                                            // Deletes the image loader's disk-cached copy for this
                                            // file URI, so a later load is not served the old
                                            // image. Any exception here is ignored.
                                            ImageLoader.getInstance().getDiskCache().get(ImageDownloader.Scheme.FILE.wrap(imagePath)).delete();
                                        } catch (Exception e) {
                                            //忽略异常
                                        }
                                    }

                                    @Override
                                    public void onSuccess() {
                                        // Marks the rebuild as done: it stores the preparation
                                        // version and clears the append-or-modify flag and the
                                        // modified key list.
                                        PGEffectManager.setPrepareEffectImgVersion();
                                        PGEffectManager.setNeedAppendOrModifyEffectImg(false);
                                        PGEffectManager.setModifiedEffectImgCategoryKeyList(null);
                                        resourcePrepared();
                                    }

                                    @Override
                                    public void onFail() {
                                        // A failed rebuild still counts as prepared, so the
                                        // waiting screen can move on. The stored version and flags
                                        // stay as they were.
                                        resourcePrepared();
                                    }

                                    @Override
                                    public void makeVipBigPhoto(Bitmap bitmap, EffectItem item) {
                                        try {
                                            // If getActivity returns null, that exception is
                                            // caught as well and only the cache removal is
                                            // skipped. The big preview is still made below.
                                            String path = item.getVipBigImgPath(getActivity().getApplicationContext());
                                            ImageLoader.getInstance().getDiskCache().get(ImageDownloader.Scheme.FILE.wrap(path)).delete();
                                        } catch (Exception e) {
                                            //ignore
                                        }
                                        PictureProcessor.instance().makeVipBigPreviewAndSave(bitmap, item, ICApplication.getAppContext());
                                    }
                                });
                    } else {
                        resourcePrepared();
                    }
                } else {
                    resourcePrepared();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected void resourcePrepared() {
        L.i("resourcePrepared");
        mIsResourcePrepared = true;
        if (mIsWaitingResourcePrepared) {
            enterNext();
        }
    }

    protected void reqCameraPermissionThenEnterNext() {
        PermissionManager.requestWithCheck(this, new ManualPermissionListener() {
            @Override
            public void onNeverAskAgain(String permission) {
                L.d("onNeverAskAgain:%s", permission);
                Snackbar.make(getView(), R.string.grant_never_ask, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.go_setting, mGotoSettingClick)
                        .show();
            }

            @Override
            public void onNeedRationale(String permission) {
                L.d("onNeedRationale:%s", permission);
            }

            @Override
            public void onGranted(String... permissions) {
                L.d("onGranted");
                // The screen moves on only when the number of granted permissions equals the size
                // of Permissions.REQUIRED. A partial grant, such as two of three, shows the
                // indefinite denied snackbar instead.
                if (permissions.length == Permissions.REQUIRED.length) {
                    enterLite();
                } else {
                    Snackbar.make(getView(), R.string.grant_denied, Snackbar.LENGTH_INDEFINITE).show();
                }
            }

            @Override
            public void onDenied(String... permissions) {
                L.d("onDenied");
                // A denial of READ_PHONE_STATE alone is tolerated and still enters. Any other
                // denial, or more than one, shows a snackbar with duration 0, which is
                // Snackbar.LENGTH_LONG.
                if (permissions != null && permissions.length == 1 && permissions[0].equals("android.permission.READ_PHONE_STATE")) {
                    enterLite();
                } else {
                    Snackbar.make(getView(), R.string.grant_denied, 0).show();
                }
            }
        }, Permissions.REQUIRED);
    }

    /**
     * Reached from both permission callbacks. The waiting flag is set before the subclass shows
     * progress, so resourcePrepared knows to call enterNext later.
     */
    private void enterLite() {
        if (mIsResourcePrepared) {
            enterNext();
        } else {
            mIsWaitingResourcePrepared = true;
            waitResourcePreparedToEnterNext();
        }
    }

    protected abstract void waitResourcePreparedToEnterNext();
    protected abstract void enterNext();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Exceptions from PermissionManager are logged and swallowed so the super call still runs.
        try {
            PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            L.i("permission exception:" + e.getMessage());
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
