/*
 * Runs PermissionManager against a Robolectric FragmentActivity that holds a HostFragment, which
 * forwards permission results. A Recorder listener logs each callback as a string in call order.
 * start brings the activity up and attaches the fragment. answer replays a system reply for the
 * last request through the activity, which routes it to the fragment and on to PermissionManager.
 * The tests cover a partial grant, a refusal, and a reply that arrives after the activity is
 * recreated.
 */
package us.renbenix.permissionlib;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.renbenix.permissionlib.listener.ManualPermissionListener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    /**
     * The order matters: answer's results line up with the requested permissions in this order.
     */
    private static final String[] REQUIRED = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};

    public static class HostFragment extends Fragment {
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Storing strings lets each test compare the whole callback sequence, order included, with one
     * assertEquals.
     */
    private static class Recorder implements ManualPermissionListener {
        final List<String> calls = new ArrayList<>();

        public void onNeverAskAgain(String permission) {
            calls.add("neverAsk " + permission);
        }

        public void onNeedRationale(String permission) {
            calls.add("rationale " + permission);
        }

        public void onGranted(String... permissions) {
            calls.add("granted " + Arrays.toString(permissions));
        }

        public void onDenied(String... permissions) {
            calls.add("denied " + Arrays.toString(permissions));
        }
    }

    private FragmentActivity activity;
    private HostFragment fragment;

    /**
     * setup drives the activity to resumed, and commitNow attaches the fragment at once, so
     * requireContext and isAdded hold before requestWithCheck runs.
     */
    private ActivityController<FragmentActivity> start() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        fragment = new HostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        return controller;
    }

    /**
     * The results must follow the order of requestedPermissions, which lists only the missing
     * permissions, not all of REQUIRED.
     */
    private void answer(int... results) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void grantedOnlyWhenNothingIsRefused() {
        start();
        // With READ_PHONE_STATE already held, only CAMERA is missing, so a single result answers
        // the request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Recorder recorder = new Recorder();
        PermissionManager.requestWithCheck(fragment, recorder, REQUIRED);
        // Only the missing permission is asked for; the answer reports all of them.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        answer(PackageManager.PERMISSION_GRANTED);
        // onGranted gets the full REQUIRED array stored with the request, even though only CAMERA
        // was answered.
        assertEquals(Arrays.asList("granted " + Arrays.toString(REQUIRED)), recorder.calls);

        Recorder again = new Recorder();
        shadowOf(activity.getApplication()).grantPermissions(REQUIRED);
        // Everything is held, so onGranted fires inside requestWithCheck with no system request.
        PermissionManager.requestWithCheck(fragment, again, REQUIRED);
        assertEquals(Arrays.asList("granted " + Arrays.toString(REQUIRED)), again.calls);
    }

    @Test
    public void refusalReportsDeniedThenNeverAskAgain() {
        start();
        Recorder recorder = new Recorder();
        PermissionManager.requestWithCheck(fragment, recorder, REQUIRED);
        // Both permissions are asked in REQUIRED order, and CAMERA is granted. The expected list
        // has no rationale entry but does have a neverAsk entry, which follows from
        // shouldShowRequestPermissionRationale being false here.
        answer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        // The system gives no rationale for a permission it will not ask for again.
        assertEquals(Arrays.asList("denied [" + Manifest.permission.READ_PHONE_STATE + "]",
                "neverAsk " + Manifest.permission.READ_PHONE_STATE), recorder.calls);
    }

    @Test
    public void anAnswerAfterTheScreenIsRebuiltIsNotReportedToTheOldListener() {
        ActivityController<FragmentActivity> controller = start();
        Recorder recorder = new Recorder();
        PermissionManager.requestWithCheck(fragment, recorder, REQUIRED);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

        // The reply goes to the rebuilt activity, while the stored request still points at the old
        // fragment. That fragment is no longer added, so the recorder is never called.
        controller.recreate();
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(new ArrayList<String>(), recorder.calls);
    }
}
