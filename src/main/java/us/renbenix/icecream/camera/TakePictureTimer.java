package us.renbenix.icecream.camera;

import android.os.Handler;
import android.os.Looper;

/**
 * The shutter countdown on the UI thread: one tick a second, then finish.
 */
public class TakePictureTimer {
    public interface Listener {
        void onTick(int secondsLeft);

        void onFinish();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Listener mListener;
    private int mLeft;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mLeft <= 0) {
                mRunning = false;
                mListener.onFinish();
                return;
            }
            mListener.onTick(mLeft);
            mLeft--;
            mHandler.postDelayed(this, 1000);
        }
    };

    public void start(int seconds, Listener listener) {
        cancel();
        mListener = listener;
        mLeft = seconds;
        mRunning = true;
        mTick.run();
    }

    public void cancel() {
        mHandler.removeCallbacks(mTick);
        mRunning = false;
    }

    public boolean isRunning() {
        return mRunning;
    }
}
