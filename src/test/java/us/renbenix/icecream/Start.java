package us.renbenix.icecream;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import us.renbenix.icecream.process.PictureProcessService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric, the host here: builds the Application the manifest names,
 * launches the launcher activity on a device with one back camera (the system binding the app's
 * picture service), runs the main looper a few
 * seconds, prints the activity, its visible fragments and its view tree with texts, and saves a
 * screenshot to target/start.png (each screen shown also to target/start-N.png). Run with:
 * mvn -B test -Dtest=Start
 * <p>
 * The host's part, set by system properties:
 * -Dstart.action=ACTION, -Dstart.extra=name[,name] (boolean extras set true), -Dstart.data=URI and
 * -Dstart.type=MIME give the launching intent; -Dstart.tap=id[,id] taps the views of these id names
 * in turn on the first start ("back" presses Back), each followed by three seconds and a screenshot,
 * and an activity of the app that a tap starts is started and shown too;
 * -Dstart.runs=N then ends it and starts the app again, up to N starts, each as in a new process
 * (-Dstart.tap.N=id[,id] taps on start N). When
 * the app asks for permissions the user allows them (-Dstart.deny=true refuses).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Start.DeviceCamera.class)
public class Start {

    /**
     * The device's camera: Robolectric's camera, whose pictures are a 640x480 JPEG.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (jpeg != null) {
                jpeg.onPictureTaken(picture(), null);
            }
        }

        private static byte[] picture() {
            BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setPaint(new GradientPaint(0, 0, Color.ORANGE, 640, 480, Color.BLUE));
            g.fillRect(0, 0, 640, 480);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "jpg", out);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            return out.toByteArray();
        }
    }

    private ShadowActivity.PermissionsRequest mAnswered;
    private int mShot;

    @Test
    public void start() throws Exception {
        // the creative SDK's servers: the stand-in, on the loopback port the manifest's setting names
        com.galdenix.standin.VendorServer.start(8791, new File("stubs/com/galdenix/standin/data"),
                new File("target/galdenix-standin"));
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, back);

        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            System.out.println("No launcher activity is in the build yet; the Application was created.");
            return;
        }
        Class<?> cls = Class.forName(launchers.get(0).activityInfo.name);
        main.setClassName(app, cls.getName());
        if (System.getProperty("start.action") != null) {
            main.setAction(System.getProperty("start.action"));
        }
        if (System.getProperty("start.data") != null) {
            main.setDataAndType(Uri.parse(System.getProperty("start.data")), System.getProperty("start.type"));
        }
        for (String extra : list("start.extra")) {
            main.putExtra(extra, true);
        }
        ActivityController<? extends Activity> controller = null;
        int runs = Integer.parseInt(System.getProperty("start.runs", "1"));
        for (int run = 1; run <= runs; run++) {
            if (controller != null) {
                controller.get().finish();
                controller.pause().stop().destroy();
                run(controller.get(), 10);
                // a new start is a new process: the app's statics start as they are declared
                ICApplication.sShowInterstitial = true;
                ICApplication.sFirst = true;
            }
            System.out.println("== Start " + run);
            // the system runs the app's picture service when the app binds it (a new one once the
            // last start's was stopped)
            PictureProcessService service = Robolectric.setupService(PictureProcessService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, PictureProcessService.class), service.onBind(null));
            controller = Robolectric.buildActivity(cls.asSubclass(Activity.class), new Intent(main)).setup();
            Activity activity = controller.get();
            run(activity, 30);
            show(activity);
            tap(activity, run == 1 ? "start.tap" : "start.tap." + run);
        }
    }

    private void tap(Activity activity, String property) throws Exception {
        for (String id : list(property)) {
            System.out.println("== Tap " + id);
            if ("back".equals(id)) {
                activity.onBackPressed();
            } else {
                View view = activity.getWindow().getDecorView().findViewById(
                        activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
                if (view == null) {
                    System.out.println("No view " + id + " is shown.");
                    return;
                }
                clickable(view).performClick();
            }
            run(activity, 30);
            show(activity);
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started == null) {
                started = shadowOf(activity.getApplication()).getNextStartedActivity();
            }
            if (started != null && started.getComponent() != null
                    && activity.getPackageName().equals(started.getComponent().getPackageName())) {
                // the host starts the app's own activity the tap asked for
                System.out.println("== Opens " + started.getComponent().getClassName());
                Activity next = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup().get();
                // a connected device: the system's sticky connectivity broadcast reaches the new receivers
                next.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
                run(next, 30);
                show(next);
            }
        }
    }

    /** The view itself when it takes clicks, else its first descendant that does (an ad's own view). */
    private static View clickable(View view) {
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) {
            return view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = clickable(group.getChildAt(i));
            if (child.hasOnClickListeners()) {
                return child;
            }
        }
        return view;
    }

    private static List<String> list(String property) {
        String value = System.getProperty(property, "");
        return value.isEmpty() ? Arrays.<String>asList() : Arrays.asList(value.split(","));
    }

    /**
     * Runs the main looper for steps x 100 ms, letting the app's other threads work, and answers
     * the app's permission requests as the user.
     */
    private void run(Activity activity, int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != mAnswered) {
                mAnswered = request;
                boolean allow = !Boolean.getBoolean("start.deny");
                System.out.println("The user " + (allow ? "allows " : "refuses ")
                        + Arrays.toString(request.requestedPermissions));
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (allow) {
                    shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                }
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
        }
    }

    private void show(Activity activity) throws Exception {
        System.out.println("Activity: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing, result " + shadowOf(activity).getResultCode()
                + " " + shadowOf(activity).getResultIntent() + ")" : ""));
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f != null && f.isVisible()) {
                    System.out.println("Fragment: " + f.getClass().getName() + " tag=" + f.getTag());
                }
            }
        }
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started != null) {
            System.out.println("Started: " + started);
        }
        View decor = activity.getWindow().getDecorView();
        print(decor, "");
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            mShot++;
            for (String name : new String[]{"target/start-" + mShot + ".png", "target/start.png"}) {
                try (FileOutputStream out = new FileOutputStream(name)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            System.out.println("Screenshot: " + new File("target/start-" + mShot + ".png").getAbsolutePath());
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() == View.NO_ID ? "" : " #" + idName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(v.getId());
        }
    }
}
