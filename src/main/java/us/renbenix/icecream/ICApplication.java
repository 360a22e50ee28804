/*
 * Runs once per process, before any activity: stores the application context for static access,
 * then sets up preferences, storage, the image loader and the effect manager in that order. Other
 * classes read the context through getAppContext, so they must not run before onCreate.
 */
package us.renbenix.icecream;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import us.renbenix.common.tinypref.TinyPref;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.effect.PGEffectManager;
import us.renbenix.effecttable.EffectTable;

/**
 * The app's Application: sets up the preferences, storage, image loader and the built-in effects
 * before any screen runs. The ad SDKs are set up by the first AdvPGManager.dauStatistic call.
 */
public class ICApplication extends Application {

    /**
     * Interstitials may show in this process; the first-run guide turns them off.
     */
    public static boolean sShowInterstitial = true;
    /**
     * True until the first CameraActivity of the process was created.
     */
    public static boolean sFirst = true;

    /**
     * Null until onCreate runs. It then holds the application context, which lives as long as the
     * process, so keeping it in a static field keeps no activity alive.
     */
    private static Context sAppContext;

    /**
     * Watches objects for leaks in debug builds.
     */
    public interface RefWatcher {
        void watch(Object watchedReference);
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * There is no leak watcher in this build.
     */
    public static RefWatcher getRefWatcher() {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so code that calls getAppContext during the setup steps below already gets
        // a context.
        sAppContext = getApplicationContext();
        TinyPref.init(this);
        StorageUtils.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The effect manager gets the effect table's category map through init before load runs
        // with this application.
        PGEffectManager.getInstance().init(EffectTable.getEffectCategoryMap(), null);
        PGEffectManager.getInstance().load(this);
    }
}
