/*
 * Guide screen shown before the camera, built from the fragment_guide layout. Resource preparation
 * starts as soon as the view is created, and a tap on the open-camera area starts the permission
 * request. While it waits for resources, the open-camera view is swapped for a progress view.
 * enterNext then either launches the camera in the host activity or restores the button.
 */
package us.renbenix.icecream.camera.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import us.renbenix.camera.CameraHelper;
import us.renbenix.common.log.L;
import us.renbenix.icecream.R;
import us.renbenix.icecream.camera.CameraActivity;

public class GuideFragment extends AbsGuideFragment implements View.OnClickListener {
    public static final String TAG = "GuideFragment";

    @BindView(R.id.open_camera)
    View mOpenCamera;
    @BindView(R.id.progress)
    View mProgress;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        ButterKnife.bind(this, view);
        view.findViewById(R.id.open_camera_layout).setOnClickListener(this);
        startPrepareResource();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters any pending service-bound receiver before the view is torn down.
        destroyPrepareResource();
        super.onDestroyView();
    }

    @Override
    protected void waitResourcePreparedToEnterNext() {
        mOpenCamera.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void enterNext() {
        // Camera initialisation is tried first. The host is cast to CameraActivity, so this
        // fragment must live in one. With no activity but a live view, the button comes back. If
        // initialisation fails, the button returns along with a snackbar that offers the settings
        // page.
        if (CameraHelper.init()) {
            if (getActivity() != null) {
                ((CameraActivity) this.getActivity()).launchCameraFragment();
            } else if (getView() != null) {
                mOpenCamera.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
            }
        } else if (getView() != null) {
            mOpenCamera.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            Snackbar.make(getView(), R.string.tips_camera_open_failed, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.go_setting, mGotoSettingClick)
                    .show();
        }
        L.d("enterNext");
    }

    @Override
    public void onClick(View v) {
        reqCameraPermissionThenEnterNext();
    }
}
