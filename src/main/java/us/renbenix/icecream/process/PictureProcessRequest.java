package us.renbenix.icecream.process;

import android.graphics.Bitmap;

import us.renbenix.icecream.process.data.PictureInfo;

/**
 * One picture going through the pipeline: its settings, its JPEG (or PNG) bytes, the bitmaps the
 * preview steps make and what happened to it so far.
 */
public class PictureProcessRequest {

    public enum State {
        processing, success, fail, canceled
    }

    int type;
    public Bitmap originalBitmap;
    public Bitmap effectBitmap;

    final long createTime = System.currentTimeMillis();
    private final PictureInfo mPictureInfo;
    private byte[] mData;
    private final PreviewListener mPreviewListener;
    private final ProcessListener mProcessListener;
    private volatile State mState = State.processing;
    private final StringBuilder mProcessLog = new StringBuilder();

    public PictureProcessRequest(PictureInfo pictureInfo, byte[] data, PreviewListener previewListener,
            ProcessListener processListener) {
        mPictureInfo = pictureInfo;
        mData = data;
        mPreviewListener = previewListener;
        mProcessListener = processListener;
    }

    PictureInfo getPictureInfo() {
        return mPictureInfo;
    }

    byte[] getData() {
        return mData;
    }

    public State getProcessState() {
        return mState;
    }

    /**
     * The steps still running finish, but no listener hears of the request any more.
     */
    public void cancel() {
        mState = State.canceled;
    }

    void success() {
        mState = State.success;
        log("success");
    }

    void fail(Exception e) {
        mState = State.fail;
        log("fail: " + e);
    }

    /**
     * Drops the picture bytes; the bitmaps stay with whoever got them.
     */
    void release() {
        mData = null;
    }

    synchronized void log(String line) {
        mProcessLog.append(System.currentTimeMillis() - createTime).append("ms ").append(line).append('\n');
    }

    public synchronized String getProcessLog() {
        return mProcessLog.toString();
    }

    public PreviewListener getPreviewListener() {
        return mPreviewListener;
    }

    public ProcessListener getProcessListener() {
        return mProcessListener;
    }

    public interface PreviewListener {
        void onPreviewSuccess(Bitmap originalBitmap, Bitmap effectBitmap);

        void onPreviewFail();
    }

    public interface ProcessListener {
        void onProcessSuccess();

        void onProcessFail();
    }
}
