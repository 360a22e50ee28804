/*
 * Drives the app under Robolectric as a scripted device and user, printing what it sees and
 * writing PNG screenshots. The test method prepares the camera, permissions, providers and bound
 * service, opens the resolved activity or delivers a push, then plays the taps. open, settle, tap
 * and push call one another, so any app activity that gets started is opened and shown in turn.
 * run is the clock: each step advances the main looper, hands queued jobs to new threads, records
 * notifications and answers permission requests. Across starts, state lives under
 * target/start-data; copy saves it after each start and restores it into each forked JVM.
 */
package us.renbenix.icecream;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.JobIntentService;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import org.json.JSONObject;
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
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowJobScheduler;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import us.renbenix.icecream.process.PictureProcessService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric, the host here: builds the Application the manifest names,
 * starts the activity of the app that the system resolves the launching intent to (the launcher
 * activity) on a device with one back camera (the system binding the app's picture service), runs
 * the main looper a few seconds, prints the activity, its visible fragments and its view tree with
 * texts, and saves a screenshot to target/start.png (each screen shown also to target/start-N.png).
 * Run with: mvn -B test -Dtest=Start
 * <p>
 * The host's part, set by system properties:
 * -Dstart.action=ACTION (-Dstart.action.N on start N), -Dstart.extra=name[,name] (boolean extras
 * set true), -Dstart.data=URI and -Dstart.type=MIME give the launching intent;
 * -Dstart.tap=id[,id] taps the views of these id names in turn on the first start, in the
 * activity on top ("back" presses Back, "push" has GCM deliver -Dstart.push's message,
 * "notification" taps the newest notification), each followed by three seconds and a screenshot,
 * and an activity of the app that is started is started and shown too; with the launching action
 * com.google.android.c2dm.intent.RECEIVE the system starts the app for -Dstart.push's message;
 * -Dstart.runs=N then ends it and starts the app again, up to N starts, each in a new JVM with the
 * app's data kept (-Dstart.tap.N=id[,id] taps on start N). When the app asks for permissions the
 * user allows them (-Dstart.deny=true refuses).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {Start.DeviceCamera.class, Start.DeviceJobScheduler.class})
public class Start {

    /**
     * The device's camera: Robolectric's camera, whose pictures are a 640x480 JPEG.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Calls the shutter callback, then hands the JPEG callback the generated picture at once,
         * with null as the camera. The raw callback is never called.
         */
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

        /**
         * Paints a diagonal orange-to-blue gradient over the whole frame and encodes it as JPEG in
         * memory. An encoding failure becomes an AssertionError, so the run fails instead of the
         * app receiving empty bytes.
         */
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

    /**
     * The system's job scheduler: the work a JobIntentService is given (the push SDK's) is kept
     * for the system to run; Robolectric's own drops it.
     */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class DeviceJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Filled by enqueue on whatever thread schedules work and drained by run on the test
         * thread, hence the concurrent queue. Each entry holds the job's service component and the
         * work item's intent.
         */
        static final Queue<Object[]> work = new ConcurrentLinkedQueue<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // The entry is recorded before the parent's enqueue, so the work is kept whatever that
            // call does or returns.
            work.add(new Object[]{job.getService(), item.getIntent()});
            return super.enqueue(job, item);
        }
    }

    // Serves both as the launching action that means a push start and as the action of the
    // broadcast that push sends.
    private static final String GCM_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    /** What stays from start to start: the app's data, and the permissions the user gave it. */
    private static final Path DATA = Paths.get("target/start-data/app");
    // Holds one permission name per line and is appended each time the user allows. The next start
    // reads it back and grants every line again, duplicates included.
    private static final Path GRANTED = Paths.get("target/start-data/permissions");
    // Every activity opened, in opening order. top scans it from the end, and start finishes all
    // of them when the app ends.
    private final List<ActivityController<? extends Activity>> mActivities = new ArrayList<>();
    // Notifications already printed, so run prints each one once; a "notification" tap sends the
    // content intent of the last one here.
    private final List<Notification> mNotifications = new ArrayList<>();
    // getLastRequestedPermission keeps returning the same request, so run compares against this
    // field by identity to answer each request only once.
    private ShadowActivity.PermissionsRequest mAnswered;
    private Application mApp;
    // Number of the last screenshot written; show increments it before writing. Example: if start
    // 1 left start-1 to start-3, start 2 counts three files and writes start-4 next.
    private int mShot;

    @Test
    public void start() throws Exception {
        // Run 1 is the run the build starts; forked runs receive their number as -Dstart.run.
        int run = Integer.getInteger("start.run", 1);
        // Robolectric's temporary base folder serves as the app's data folder, restored before the
        // app runs and saved after it ends.
        Path dataDir = RuntimeEnvironment.getTempDirectory().getBasePath();
        if (run == 1) {
            // the creative SDK's servers: the stand-in, on the loopback port the manifest's setting names
            com.galdenix.standin.VendorServer.start(8791, new File("stubs/com/galdenix/standin/data"),
                    new File("target/galdenix-standin"));
            // A first start deletes target/start-data, including the granted permissions file, and
            // removes earlier numbered screenshots.
            copy(null, DATA.getParent());
            for (File shot : new File("target").listFiles((dir, name) -> name.matches("start-\\d+\\.png"))) {
                shot.delete();
            }
        } else {
            // a new process of the app: its files, preferences and databases as the last one left them
            copy(DATA, dataDir);
        }
        // the screenshots go on from the last start's
        mShot = new File("target").list((dir, name) -> name.matches("start-\\d+\\.png")).length;
        // Sets up one camera, id 0, facing back and mounted at 90 degrees. Clearing first drops
        // any camera info Robolectric already holds.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, back);

        mApp = RuntimeEnvironment.getApplication();
        // Permissions allowed in earlier starts are granted before any activity runs, so the app
        // finds them already held.
        if (Files.exists(GRANTED)) {
            shadowOf(mApp).grantPermissions(Files.readAllLines(GRANTED).toArray(new String[0]));
        }
        // the system creates the content providers of the app's process (Robolectric leaves them to their first use)
        for (ProviderInfo provider : mApp.getPackageManager().getPackageInfo(mApp.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            // Only providers whose process name equals the package name, meaning the main process,
            // are created; providers declared for other processes are left alone.
            if (mApp.getPackageName().equals(provider.processName)) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                        .create(provider);
            }
        }
        System.out.println("== Start " + run);
        System.out.println("Application: " + mApp.getClass().getName());
        // the system runs the app's picture service when the app binds it
        PictureProcessService service = Robolectric.setupService(PictureProcessService.class);
        // Every bindService to PictureProcessService now gets the binder of this single instance,
        // which is created up front.
        shadowOf(mApp).setComponentNameAndServiceForBindService(
                new ComponentName(mApp, PictureProcessService.class), service.onBind(null));
        // the launching intent, resolved by the system to an activity of the app
        String action = System.getProperty("start.action." + run, System.getProperty("start.action"));
        // With no action given, MAIN plus the LAUNCHER category picks the launcher activity. A
        // given action is used without any category, always limited to the app's package.
        Intent main = new Intent(action == null ? Intent.ACTION_MAIN : action).setPackage(mApp.getPackageName());
        if (action == null) {
            main.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        if (System.getProperty("start.data") != null) {
            // When -Dstart.type is absent the type passed is null, so only the data counts in
            // resolving.
            main.setDataAndType(Uri.parse(System.getProperty("start.data")), System.getProperty("start.type"));
        }
        for (String extra : list("start.extra")) {
            main.putExtra(extra, true);
        }
        List<ResolveInfo> activities = mApp.getPackageManager().queryIntentActivities(main, 0);
        // A push start opens no activity. The looper runs one second first so the process can
        // start up, then the message is delivered.
        if (GCM_RECEIVE.equals(action)) {
            // the system starts the app's process for GCM's message, then delivers it
            run(10);
            push();
        } else if (activities.isEmpty()) {
            System.out.println("No activity of the app takes " + main);
        } else {
            // The first resolved activity wins. Its class name is set on the intent so that open
            // can build that class.
            open(main.setClassName(mApp, activities.get(0).activityInfo.name));
        }
        // Run 1 reads -Dstart.tap and later runs read -Dstart.tap.N; when the property is unset,
        // nothing is tapped.
        tap(run == 1 ? "start.tap" : "start.tap." + run);

        // the app ends, and its data stays for the next start, a new process
        for (ActivityController<? extends Activity> controller : mActivities) {
            // finish marks each activity as finishing before pause, stop and destroy drive it
            // down, in opening order.
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        // One more second lets the app's threads finish what destroy set off before the data is
        // saved.
        run(10);
        // The saved folder is emptied before being filled, so files the app deleted during this
        // start do not come back in the next one.
        copy(null, DATA);
        copy(dataDir, DATA);
        // Only run 1 forks, and it runs the later starts one after another, each waiting for the
        // previous JVM to exit. Example: -Dstart.runs=3 forks runs 2 and 3 in that order.
        for (int next = run + 1; run == 1 && next <= Integer.getInteger("start.runs", 1); next++) {
            fork(next);
        }
    }

    /** Starts the app's activity, shows it, and opens what it starts in turn. */
    private void open(Intent intent) throws Exception {
        Bundle extras = intent.getExtras();
        System.out.println("== Opens " + intent.getComponent().getClassName() + (intent.getData() == null ? "" : " " + intent.getData())
                + (extras == null || extras.keySet().isEmpty() ? "" : " " + extras));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        mActivities.add(controller);
        Activity activity = controller.get();
        // a connected device: the system's sticky connectivity broadcast reaches the new receivers
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // settle may open a further app activity, which settles in turn. The chain continues until
        // a screen starts no activity of the app.
        settle(null);
    }

    /**
     * Runs three seconds, shows the activity that a tap ended (with its result) and the activity on top,
     * then opens an activity of the app that was started.
     */
    private void settle(Activity tapped) throws Exception {
        // Thirty steps of 100 ms each make three seconds of main-looper time.
        run(30);
        // A tapped activity that finished is shown once more, with its result, before the activity
        // now on top.
        if (tapped != null && tapped.isFinishing()) {
            show(tapped);
        }
        Activity top = top();
        if (top != null) {
            show(top);
        }
        // Takes one started-activity intent off the queue. Intents with no component, or for
        // another package, are dropped without being opened.
        Intent started = shadowOf(mApp).getNextStartedActivity();
        if (started != null && started.getComponent() != null
                && mApp.getPackageName().equals(started.getComponent().getPackageName())) {
            open(started);
        }
    }

    // Returns the newest activity that is not finishing, or null when none was opened or all are
    // finishing.
    private Activity top() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (!mActivities.get(i).get().isFinishing()) {
                return mActivities.get(i).get();
            }
        }
        return null;
    }

    /**
     * GCM's part: delivers -Dstart.push's message (its keys as the message's extras) to the app's
     * receiver, when the app has registered with GCM, and the system runs the service it starts.
     */
    private void push() throws Exception {
        System.out.println("== Push");
        // An empty gms_instance_id preference file is taken to mean the app never registered, and
        // then nothing is delivered.
        if (mApp.getSharedPreferences("gms_instance_id", Context.MODE_PRIVATE).getAll().isEmpty()) {
            System.out.println("The app has no GCM registration: GCM delivers nothing.");
            return;
        }
        // Example: -Dstart.push={"title":"Hi","n":2} gives the string extras title=Hi and n=2;
        // nested values become their JSON text.
        JSONObject message = new JSONObject(System.getProperty("start.push", "{}"));
        Intent intent = new Intent(GCM_RECEIVE).setPackage(mApp.getPackageName());
        for (Iterator<String> keys = message.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, message.get(key).toString());
        }
        // Clearing first makes the loop below start only the services that this broadcast started.
        shadowOf(mApp).clearStartedServices();
        mApp.sendBroadcast(intent);
        // Idling runs the receiver now, so the services it starts are recorded before the loop
        // drains them.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started; (started = shadowOf(mApp).getNextStartedService()) != null; ) {
            // Each service is created and given one start command with flags 0 and start id 1, on
            // the test thread.
            Robolectric.buildService(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Service.class), started).create().startCommand(0, 1);
        }
        settle(null);
    }

    private void tap(String property) throws Exception {
        for (String id : list(property)) {
            System.out.println("== Tap " + id);
            // The top activity is taken before the tap, so settle can still show it if the tap
            // finishes it.
            Activity activity = top();
            if ("push".equals(id)) {
                push();
                // push has already settled, so the settle below is skipped.
                continue;
            } else if ("notification".equals(id)) {
                if (mNotifications.isEmpty()) {
                    System.out.println("No notification is shown.");
                    // A missing notification, activity or view ends all remaining taps, not just
                    // this one.
                    return;
                }
                // The newest notification's content intent is sent; if what it starts is an app
                // activity, settle then opens it.
                mNotifications.get(mNotifications.size() - 1).contentIntent.send();
            } else if (activity == null) {
                System.out.println("No activity is shown.");
                return;
            } else if ("back".equals(id)) {
                activity.onBackPressed();
            } else {
                View view = activity.getWindow().getDecorView().findViewById(
                        activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
                if (view == null) {
                    System.out.println("No view " + id + " is shown.");
                    return;
                }
                // Example: the id names a plain TextView inside a clickable card. clickable
                // returns the TextView, which has no listener, and the loop climbs to the card.
                View target = clickable(view);
                // else, as a touch goes, the nearest view around it that takes clicks
                for (ViewParent p = target.getParent(); !target.hasOnClickListeners() && p instanceof View; p = p.getParent()) {
                    if (((View) p).hasOnClickListeners()) {
                        target = (View) p;
                    }
                }
                // performClick calls the listener directly, with no touch events. When no view up
                // the tree has a listener, the click does nothing, but the step still settles.
                target.performClick();
            }
            settle(activity);
        }
    }

    /** The next start, a new process: the same test in a new JVM, with this one's settings. */
    private static void fork(int run) throws Exception {
        // The child JVM gets the same java binary, this JVM's own options, every start.* property
        // and the new run number. It runs this class through JUnitCore on the same class path.
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("start.")) {
                // Each property is a single argument to ProcessBuilder, with no shell in between,
                // so values holding spaces or JSON need no quoting.
                command.add("-D" + name + "=" + System.getProperty(name));
            }
        }
        command.add("-Dstart.run=" + run);
        command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"),
                "org.junit.runner.JUnitCore", Start.class.getName()));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The child's output, with stderr merged in, is echoed line by line until it closes.
        // Reading it also drains the pipe, so the child never stalls on a full buffer.
        try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = out.readLine()) != null; ) {
                System.out.println(line);
            }
        }
        // A failing child fails this test, which stops any later forks.
        if (process.waitFor() != 0) {
            throw new AssertionError("Start " + run + " failed");
        }
    }

    /** Copies the folder from (none: nothing) over the folder to, which is emptied first when from is null. */
    private static void copy(Path from, Path to) throws IOException {
        // Walking in reverse order deletes files before their folders, the root last; the results
        // of File.delete are ignored.
        if (from == null) {
            if (Files.exists(to)) {
                try (Stream<Path> paths = Files.walk(to)) {
                    paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
            return;
        }
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                // The relative path is resolved as a string, so from and to need not share a file
                // system provider.
                Path target = to.resolve(from.relativize(path).toString());
                // The walk gives each folder before its contents, so folders exist before files
                // are copied in. Existing files are replaced, and other files already in to are
                // kept.
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** The view itself when it takes clicks, else its first descendant that does (an ad's own view). */
    private static View clickable(View view) {
        // A view with a listener, or any view that is not a group, is returned as it is.
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) {
            return view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Searches depth-first in child order, and the first descendant with a listener wins.
            // When none has one, the group itself is returned.
            View child = clickable(group.getChildAt(i));
            if (child.hasOnClickListeners()) {
                return child;
            }
        }
        return view;
    }

    private static List<String> list(String property) {
        String value = System.getProperty(property, "");
        // An unset or empty property gives an empty list. "a,b" gives [a, b] with no trimming, so
        // any spaces stay part of the names.
        return value.isEmpty() ? Arrays.<String>asList() : Arrays.asList(value.split(","));
    }

    /**
     * Runs the main looper for steps x 100 ms, letting the app's other threads work: the system
     * runs the app's jobs, posts its notifications (printed), and the user answers the permission
     * requests of the activity on top.
     */
    private void run(int steps) throws Exception {
        for (int i = 0; i < steps; i++) {
            // idleFor advances the main looper's clock 100 ms, running whatever falls due. The
            // short real sleep gives background threads time to post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // Every queued job is drained in each step, and each runs on a new thread while its
            // service object is created on the test thread.
            for (Object[] work; (work = DeviceJobScheduler.work.poll()) != null; ) {
                Service service = Robolectric.buildService(Class.forName(((ComponentName) work[0]).getClassName())
                        .asSubclass(Service.class)).create().get();
                // onHandleWork is protected in JobIntentService, so it is made accessible and
                // invoked by reflection; the call dispatches to the app service's override.
                Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                handle.setAccessible(true);
                Intent intent = (Intent) work[1];
                new Thread(() -> {
                    try {
                        handle.invoke(service, intent);
                    } catch (ReflectiveOperationException e) {
                        // InvocationTargetException is a ReflectiveOperationException, so an
                        // exception thrown by the app's work is printed as well and does not end
                        // the run.
                        e.printStackTrace(System.out);
                    }
                }).start();
            }
            for (Notification n : shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications()) {
                // Notifications already in the list are skipped, so each is printed once however
                // many steps it stays posted.
                if (!mNotifications.contains(n)) {
                    mNotifications.add(n);
                    System.out.println("Notification: \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + "\" \"" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
                }
            }
            Activity activity = top();
            // Only the activity on top has its permission request answered.
            ShadowActivity.PermissionsRequest request = activity == null ? null
                    : shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != mAnswered) {
                mAnswered = request;
                boolean allow = !Boolean.getBoolean("start.deny");
                System.out.println("The user " + (allow ? "allows " : "refuses ")
                        + Arrays.toString(request.requestedPermissions));
                // Every permission in one request gets the same answer. Example: CAMERA and
                // RECORD_AUDIO give {GRANTED, GRANTED}, or both DENIED with -Dstart.deny=true.
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (allow) {
                    // An allowed permission is granted now and also appended to GRANTED, so the
                    // next start grants it before any activity runs.
                    shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                    Files.createDirectories(GRANTED.getParent());
                    Files.write(GRANTED, Arrays.asList(request.requestedPermissions), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                // The activity's callback is called directly with the request's own code, as the
                // result of that request.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
        }
    }

    private void show(Activity activity) throws Exception {
        // For a finishing activity, the result code and result intent recorded by its shadow are
        // printed too.
        System.out.println("Activity: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing, result " + shadowOf(activity).getResultCode()
                + " " + shadowOf(activity).getResultIntent() + ")" : ""));
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // The fragment list may hold null entries, hence the check; only visible fragments
                // are printed.
                if (f != null && f.isVisible()) {
                    System.out.println("Fragment: " + f.getClass().getName() + " tag=" + f.getTag());
                }
            }
        }
        // peek leaves the intent queued, so it is still there when settle takes the next started
        // activity.
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started != null) {
            System.out.println("Started: " + started);
        }
        View decor = activity.getWindow().getDecorView();
        print(decor, "");
        // A view tree that was never laid out has zero size; then no screenshot is taken and mShot
        // stays the same.
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            mShot++;
            // Each screenshot is written twice, once under its number and once as start.png, which
            // therefore holds the latest.
            for (String name : new String[]{"target/start-" + mShot + ".png", "target/start.png"}) {
                try (FileOutputStream out = new FileOutputStream(name)) {
                    // PNG is lossless, so the quality argument has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            System.out.println("Screenshot: " + new File("target/start-" + mShot + ".png").getAbsolutePath());
        }
    }

    private static void print(View v, String indent) {
        // Views that are GONE or INVISIBLE are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Example: a Button with id go_btn and text Go prints as Button #go_btn "Go", indented two
        // spaces per level of depth.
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
            // An id with no resource entry throws Resources.NotFoundException, a RuntimeException,
            // and prints as hex instead.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(v.getId());
        }
    }
}
