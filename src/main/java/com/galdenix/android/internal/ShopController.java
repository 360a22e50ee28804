/*
 * Drives SDK startup as a small state machine: initialize checks its input, starts a dedicated
 * HandlerThread and posts state codes to a Handler.Callback shared by a worker handler and a
 * main-looper handler. mCurrentState is 0 before startup, 1 while starting, 2 after
 * markInitialized and -1 after markFailed. initModules, startModules and updateDebugFlag each post
 * the next state code when they finish, and markInitialized or markFailed end a run by dropping
 * the modules and quitting the worker looper. Callers queue ActionCallbacks in mObservers, which
 * notifyObservers answers once and then empties; whenInitialized and the request methods defer
 * their work until state 2.
 */
package com.galdenix.android.internal;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.galdenix.android.ActionCallback;
import com.galdenix.android.DataActionCallback;
import com.galdenix.android.TDLog;
import com.galdenix.android.GaldeNix;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.creative.CreativeImageView;
import com.galdenix.android.creative.CreativeRequest;
import com.galdenix.android.internal.data.ConfigController;
import com.galdenix.android.internal.data.DataManager;
import com.galdenix.android.internal.data.model.PlacementResponse;
import com.galdenix.android.push.PushManager;
import com.galdenix.android.service.ProviderUris;
import com.galdenix.android.statistic.StatisticReporter;
import com.galdenix.android.utils.AppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ShopController {
    /**
     * Filled by setUpDependencies; initModules and then startModules walk the list in insertion
     * order, and clearModules empties it.
     */
    private final List<Initializer> modules = new ArrayList();
    /**
     * Callbacks waiting for the outcome of startup; since this is a HashSet, the same instance
     * registered twice is answered only once.
     */
    private final Set<ActionCallback> mObservers = new HashSet();
    /**
     * Both the worker handler and the main handler use this callback, so a state message is
     * handled the same way whichever looper delivers it.
     */
    private Handler.Callback handlerCallback = new StateMessageCallback(this);
    /**
     * volatile so that state reads from any thread see the latest write; this class only ever
     * assigns 0, 1, 2 or -1.
     */
    private volatile int mCurrentState = 0;
    private String appKey;
    private Context mContext;

    DataManager dataManager;
    CreativeViewer configHelper;
    Exception lastError;
    HandlerThread handlerThread;
    private Handler controllerHandler;
    Handler mMainHandler;

    private ShopController() {
    }

    /**
     * Order matters: DataManager must be initialized before getInstance, and ConfigController.init
     * needs that manager. fetchConfigs(false, ...) loads cached configs from disk and answers
     * InitDataCallback on the calling thread, with no network request.
     */
    final void setUpDependencies() {
        DataManager.init(this.mContext, this.appKey);
        this.dataManager = DataManager.getInstance();
        this.configHelper = new CreativeViewer(this.dataManager);
        ConfigController.init(this.mContext, this.dataManager);
        this.modules.add(new CrashReporter(this.appKey));
        this.modules.add(new StatisticsInitializer(this.appKey));
        this.modules.add(new AlchemyInitializer(this.appKey));
        ConfigController.getInstance().fetchConfigs(false, new InitDataCallback(this));
    }

    public static ShopController getInstance() {
        return ShopController.InstanceHolder.INSTANCE;
    }

    /**
     * Calls onSucceed on each waiting callback when e is null and onFailed(e) otherwise, then
     * clears the set, so each registration fires at most once.
     */
    @MainThread
    final synchronized void notifyObservers(Exception e) {
        Iterator iterator = this.mObservers.iterator();

        while(iterator.hasNext()) {
            ActionCallback observer = (ActionCallback)iterator.next();
            if(e == null) {
                observer.onSucceed();
            } else {
                observer.onFailed(e);
            }
        }

        this.mObservers.clear();
    }

    /**
     * Returns a handler on the controller thread while that thread is alive, creating it on first
     * use. Once the thread has ended, for example because its loop threw, messages go to the main
     * looper instead.
     */
    private Handler getWorkerHandler() {
        if(this.handlerThread != null && this.handlerThread.isAlive()) {
            if(this.controllerHandler == null) {
                this.controllerHandler = new Handler(this.handlerThread.getLooper(), this.handlerCallback);
            }

            return this.controllerHandler;
        } else {
            return this.getMainHandler();
        }
    }

    /**
     * Created on first use and reused afterwards.
     */
    private Handler getMainHandler() {
        if(this.mMainHandler == null) {
            this.mMainHandler = new Handler(Looper.getMainLooper(), this.handlerCallback);
        }

        return this.mMainHandler;
    }

    /**
     * Moves to state 2 and drops any earlier error before tearing down the worker.
     */
    final void markInitialized() {
        this.mCurrentState = 2;
        this.lastError = null;
        this.clearModules();
    }

    /**
     * Publishes the current debug flag to the init content URI, forces a config refresh on the
     * thread pool, then posts state 4.
     */
    final void updateDebugFlag() {
        Uri uri = ProviderUris.getInitUri(this.mContext);
        ContentValues values = new ContentValues();
        values.put("key_is_debug_enabled", Boolean.valueOf(GaldeNix.isDebugEnabled()));
        this.mContext.getContentResolver().update(uri, values, null, null);
        ConfigController.getInstance().refreshConfigs(true);
        this.sendState(4);
    }

    /**
     * Calls init on every module with the stored context. An exception from one module is logged
     * and does not stop the others, and state 3 is posted afterwards in every case.
     */
    final void initModules() {
        Iterator iterator = this.modules.iterator();

        while(iterator.hasNext()) {
            Initializer module = (Initializer)iterator.next();

            try {
                module.init(this.mContext);
            } catch (Exception e) {
                TDLog.e(e.toString());
            }
        }

        this.sendState(3);
    }

    /**
     * Same pattern as initModules but calls start, and ends by posting state 1.
     */
    final void startModules() {
        Iterator iterator = this.modules.iterator();

        while(iterator.hasNext()) {
            Initializer module = (Initializer)iterator.next();

            try {
                module.start();
            } catch (Exception e) {
                TDLog.e(e.toString());
            }
        }

        this.sendState(1);
    }

    /**
     * Nulling controllerHandler makes the next getWorkerHandler call build a new handler or fall
     * back to the main looper. The quit runnable is posted to the main handler rather than run
     * inline.
     */
    private void clearModules() {
        this.modules.clear();
        this.controllerHandler = null;
        this.getMainHandler().post(new QuitLooperRunnable(this));
    }

    public boolean isSdkInitialized() {
        return this.mCurrentState == 2;
    }

    /**
     * context is only checked for null. A refresh is forced only when startup has finished, the
     * data manager exists and the cached configs are older than the refresh interval.
     */
    public void refreshConfigIfExpired(Context context) {
        if(context != null) {
            if(this.isSdkInitialized() && this.dataManager != null && this.dataManager.isConfigExpired()) {
                ConfigController.getInstance().refreshConfigs(true);
            }
        }
    }

    /**
     * Moves to state -1 and keeps e in lastError.
     */
    final void markFailed(Exception e) {
        this.mCurrentState = -1;
        this.lastError = e;
        this.clearModules();
    }

    /**
     * Writes the URL, together with the current debug and browser flags, to the navigation content
     * URI. Any exception, including one from ConfigController.getInstance before init, is reported
     * to StatisticReporter instead of being thrown.
     */
    private void updateUrl(Context context, String url) {
        try {
            boolean openWithBrowser = ConfigController.getInstance().isOpenWithSystemBrowser();
            Uri uri = ProviderUris.getNavUri(context);
            ContentValues values = new ContentValues();
            values.put("key_url", url);
            values.put("key_is_debug_enabled", Boolean.valueOf(GaldeNix.isDebugEnabled()));
            values.put("key_is_open_url_with_browser", Boolean.valueOf(openWithBrowser));
            context.getContentResolver().update(uri, values, null, null);
        } catch (Exception e) {
            StatisticReporter.logError(e);
        }

    }

    final void sendState(int state) {
        this.sendMessage(state, null);
    }

    public void setUrl(Context context, String url) {
        this.updateUrl(context, url);
    }

    /**
     * The message's what field is the state code; obj carries the exception only when one is
     * given.
     */
    void sendMessage(int what, @Nullable Exception exception) {
        Message message = this.getWorkerHandler().obtainMessage(what);
        if(exception != null) {
            message.obj = exception;
        }

        this.getWorkerHandler().sendMessage(message);
    }

    /**
     * The callback is registered first, so every path below leaves it queued for notifyObservers.
     * In state 2 a state 4 message is posted, in state 1 nothing more happens, and in state 0 or
     * -1 startup runs again.
     */
    public void initialize(Context context, String appKey, ActionCallback callback) {
        if(callback != null) {
            this.mObservers.add(callback);
        }

        if(this.mCurrentState == 2) {
            this.sendState(4);
        } else if(this.mCurrentState != 1) {
            try {
                Validate.notNull(context, "applicationContext");
                Validate.notEmpty(appKey, "applicationKey");
            } catch (Exception e) {
                // A validation failure is posted as state -1 with the exception, and mCurrentState
                // is left unchanged.
                this.sendMessage(-1, e);
                return;
            }

            String processName = AppInfo.getProcessName(context);
            // Processes whose name ends in "tdWeb", or is exactly "com.galdenix.notification", never
            // initialize. A callback passed in from such a process stays registered.
            if(!processName.endsWith("tdWeb") && !"com.galdenix.notification".equals(processName)) {
                // Push setup runs on every entry to this branch, so it repeats on a retry after a
                // failure.
                PushManager.getInstance().init(context);
                this.mCurrentState = 1;
                this.mContext = context;
                this.appKey = appKey;
                // The hash code tells threads apart by name, for example
                // "GaldeNixController[12345]".
                this.handlerThread = new ControllerThread(String.format("GaldeNixController[%s]", new Object[]{Integer.valueOf(this.hashCode())}));
                this.handlerThread.start();
                // State 0 is the first message that the new thread's handler receives.
                this.sendState(0);
            }
        }
    }

    /**
     * The callback is checked first. A null request or an empty placement id fails at once on the
     * calling thread, without waiting for startup.
     */
    public void requestPlacement(CreativeRequest request, @NonNull DataActionCallback<PlacementResponse> callback) {
        Validate.notNull(callback, "DataActionCallback");
        if(request != null && !TextUtils.isEmpty(request.pid())) {
            this.whenInitialized(new CreativeRequestCallback(this, request, callback));
        } else {
            callback.onFailed(new GaldeNixException(new Throwable("placementId is empty!")));
        }

    }

    /**
     * If startup has not finished, this calls initialize with the stored context and key. Before
     * any initialize call both are still null, so validation posts state -1, and the callback is
     * later answered through notifyObservers.
     */
    public void whenInitialized(@NonNull ActionCallback callback) {
        if(callback != null) {
            if(this.isSdkInitialized()) {
                callback.onSucceed();
            } else {
                this.initialize(this.mContext, this.appKey, callback);
            }
        }
    }

    /**
     * Wraps the arguments in a callback that whenInitialized runs once startup completes.
     */
    public void postCreativeResponse(Context context, PlacementResponse response, @NonNull DataActionCallback<CreativeImageView> callback) {
        this.whenInitialized(new CreativeShowCallback(this, context, response, callback));
    }

    /**
     * Like postCreativeResponse, but starts from a placement id instead of a response.
     */
    public void requestCreative(String placementId, Context context, @NonNull DataActionCallback<CreativeImageView> callback) {
        this.whenInitialized(new TypedShowCallback(this, placementId, context, callback));
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, which creates the
     * single controller lazily.
     */
    private static class InstanceHolder {
        private static final ShopController INSTANCE = new ShopController();
    }

    /**
     * Catches exceptions that escape the looper and reports them. The thread then ends, so isAlive
     * turns false and later messages go to the main handler.
     */
    private class ControllerThread extends HandlerThread {
        public ControllerThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            try {
                super.run();
            } catch (Exception e) {
                e.printStackTrace();
                TDLog.e(e.toString());
                StatisticReporter.logError(e);
            }

        }
    }
}
