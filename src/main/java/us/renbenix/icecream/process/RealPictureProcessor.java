/*
 * Runs picture-processing requests through fixed chains of steps, with the chain chosen by the
 * request's type code. make() hands a request to the first step of its chain, and every step
 * reports back to the one controller built in the constructor. On success the controller forwards
 * the request to the next step in the same list; after the last step it marks the request
 * successful and releases it. Preview results and final outcomes are posted to the main thread for
 * the request's listeners. stop() halts all five steps on a background thread and calls the
 * all-done listener only if every step's await() returns true.
 */
package us.renbenix.icecream.process;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.common.log.L;

class RealPictureProcessor implements IPictureProcessor {

    private final Context mAppContext;

    /**
     * The five step objects are shared between chains, so one instance can serve several request
     * types; for example mSaveProcess sits in both the type 2 and the type 3 lists.
     */
    private final AbstractThreadProcessStep mPreviewEffectProcess;
    private final AbstractThreadProcessStep mPreviewSmallEffectProcess;
    private final AbstractThreadProcessStep mSaveProcess;
    private final AbstractThreadProcessStep mOriginalEffectProcess;
    private final AbstractThreadProcessStep mIntentRequestProcess;

    /**
     * List order is run order: the controller finds the current step with indexOf and runs the
     * next one, so a step should appear at most once per list.
     */
    private ArrayList<IPictureProcessStep> mSaveProcessSteps = new ArrayList<>();
    private ArrayList<IPictureProcessStep> mPreviewAndSaveProcessSteps = new ArrayList<>();
    private ArrayList<IPictureProcessStep> mPreviewBigProcessSteps = new ArrayList<>();
    private ArrayList<IPictureProcessStep> mPreviewSmallProcessSteps = new ArrayList<>();
    private ArrayList<IPictureProcessStep> mIntentRequestSteps = new ArrayList<>();
    /**
     * Bound to the main looper so that listener callbacks and the success broadcast run on the UI
     * thread, whatever thread a step reports from.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    private OnAllDoneListener mOnAllDoneListener;

    RealPictureProcessor(final Context appContext) {
        mAppContext = appContext;

        // Every step gets this same controller, and it decides what happens after each step
        // finishes.
        IPictureProcessStepController controller = new IPictureProcessStepController() {

            @Override
            public void success(final PictureProcessRequest bean,
                    IPictureProcessStep step) {
                // A canceled request is released and dropped here, so no listener is called and no
                // later step runs.
                if (bean.getProcessState() == PictureProcessRequest.State.canceled) {
                    bean.release();
                    return;
                }
                if (step instanceof PreviewEffectProcessStep ||
                        step instanceof PreviewSmallEffectProcessStep) {
                    if (bean.getPreviewListener() != null) {
                        // The bitmaps are read now into finals, so the posted callback gets these
                        // values even if the request's fields are reassigned before it runs.
                        final Bitmap originalBitmap = bean.originalBitmap;
                        final Bitmap effectBitmap = bean.effectBitmap;
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again inside the runnable because the listener can be
                                // cleared between posting and running.
                                if (bean.getPreviewListener() != null) {
                                    bean.getPreviewListener()
                                            .onPreviewSuccess(originalBitmap, effectBitmap);
                                }
                            }
                        });
                    }
                }

                final List<IPictureProcessStep> relateProcessList = getRelateProcessList(bean.type);

                // Index of the next step. For a type 2 request finishing PreviewEffectProcessStep
                // (position 0), index is 1, so SaveProcessStep runs next; after the original-size
                // step (position 2), index 3 equals the size and the chain ends.
                int index = relateProcessList.indexOf(step) + 1;
                if (index < relateProcessList.size()) {
                    relateProcessList.get(index).process(bean);
                } else {
                    bean.success();

                    // Only chains ending in a save, original-size or intent-preview step report
                    // onProcessSuccess and broadcast; types 0 and 1 end at a preview step and only
                    // get onPreviewSuccess.
                    if (step instanceof SaveProcessStep
                            || step instanceof OriginalSizeEffectProcessStep
                            || step instanceof IntentPreviewProcessStep) {
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bean.getProcessListener() != null) {
                                    bean.getProcessListener().onProcessSuccess();
                                }

                                // Local broadcast, so only receivers registered in this app
                                // through LocalBroadcastManager see the action.
                                LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(new Intent("ACTION_PICTURE_PROCESS_SUCCESS"));
                            }
                        });
                    }
                    // Released right after posting; the posted runnable only reads the request's
                    // listener.
                    bean.release();
                }
            }

            @Override
            public void fail(IPictureProcessStep step, final PictureProcessRequest bean,
                    Exception e) {
                // The exception is logged first, even when the request turns out to be canceled.
                L.w(e);
                if (bean.getProcessState() == PictureProcessRequest.State.canceled) {
                    bean.release();
                    return;
                }
                if (step instanceof PreviewEffectProcessStep ||
                        step instanceof PreviewSmallEffectProcessStep) {
                    if (bean.getPreviewListener() != null) {
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bean.getPreviewListener() != null) {
                                    bean.getPreviewListener().onPreviewFail();
                                }
                            }
                        });
                    }
                }

                // A failure ends the chain: the request is marked failed and none of the remaining
                // steps in its list run.
                bean.fail(e);

                // onProcessFail is sent only for save and original-size failures, and no broadcast
                // is sent on failure.
                if (step instanceof SaveProcessStep
                        || step instanceof OriginalSizeEffectProcessStep) {
                    if (bean.getProcessListener() != null) {
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bean.getProcessListener() != null) {
                                    bean.getProcessListener().onProcessFail();
                                }
                            }
                        });
                    }
                }

                bean.release();
            }
        };
        mPreviewEffectProcess = new PreviewEffectProcessStep(appContext, controller);
        mPreviewSmallEffectProcess = new PreviewSmallEffectProcessStep(appContext, controller);
        mSaveProcess = new SaveProcessStep(appContext, controller);
        mOriginalEffectProcess = new OriginalSizeEffectProcessStep(appContext, controller);
        mIntentRequestProcess = new IntentPreviewProcessStep(appContext, controller);

        // Chains: type 0 is big preview; type 1 is small preview; type 2 is preview, save, then
        // original size; type 3 is save then original size; type 4 is intent preview.
        mPreviewBigProcessSteps.add(mPreviewEffectProcess);
        mPreviewSmallProcessSteps.add(mPreviewSmallEffectProcess);

        mPreviewAndSaveProcessSteps.add(mPreviewEffectProcess);
        mPreviewAndSaveProcessSteps.add(mSaveProcess);
        mPreviewAndSaveProcessSteps.add(mOriginalEffectProcess);

        mSaveProcessSteps.add(mSaveProcess);
        mSaveProcessSteps.add(mOriginalEffectProcess);

        mIntentRequestSteps.add(mIntentRequestProcess);
    }

    @Override
    public void stop() {
        // Runs on a new thread so the caller never blocks on the sleep or the awaits; an
        // interrupted sleep is ignored and stopping goes ahead.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ignored) {
                }

                mPreviewEffectProcess.stop();
                mPreviewSmallEffectProcess.stop();
                mSaveProcess.stop();
                mOriginalEffectProcess.stop();
                mIntentRequestProcess.stop();

                // The awaits run only when a listener is set, in this order; the first one
                // returning false ends the thread without notifying.
                if (mOnAllDoneListener != null) {
                    if (!mPreviewEffectProcess.await()) {
                        return;
                    }
                    if (!mPreviewSmallEffectProcess.await()) {
                        return;
                    }
                    if (!mSaveProcess.await()) {
                        return;
                    }
                    if (!mOriginalEffectProcess.await()) {
                        return;
                    }
                    if (!mIntentRequestProcess.await()) {
                        return;
                    }

                    // Posted to the main thread, and the listener is checked again there because
                    // it may have been replaced or cleared meanwhile.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnAllDoneListener != null) {
                                mOnAllDoneListener.onAllDone();
                            }
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    public void preStart() {
        // Only the big-preview step is pre-started.
        mPreviewEffectProcess.preStart();
    }

    @Override
    public void makePreview(PictureProcessRequest bean) {
        // Each make method stamps the type code that getRelateProcessList maps to a chain, then
        // starts that chain.
        bean.type = 0;
        make(bean);
    }

    @Override
    public void makeIntentRequest(PictureProcessRequest bean) {
        bean.type = 4;
        make(bean);
    }

    @Override
    public void makeSmallPreview(PictureProcessRequest bean) {
        bean.type = 1;
        make(bean);
    }

    @Override
    public void makePreviewAndSave(PictureProcessRequest bean) {
        bean.type = 2;
        make(bean);
    }

    @Override
    public void makeAndSave(PictureProcessRequest bean) {
        bean.type = 3;
        make(bean);
    }

    @Override
    public int getSaveProcessingCount() {
        // Original-size jobs are weighted: above 3 they count as half (integer division), 1 to 3
        // count as 1, and 0 counts as 0. For example, 5 original-size and 2 save jobs give 5/2 = 2
        // plus 2 = 4, and 2 original-size with 2 save give 1 plus 2 = 3.
        int originalEffectCount = 0;
        int totalProcessing = mOriginalEffectProcess.getProcessingCount();
        if (totalProcessing > 3) {
            originalEffectCount = totalProcessing / 2;
        } else if (totalProcessing > 0) {
            originalEffectCount = 1;
        }
        return originalEffectCount + mSaveProcess.getProcessingCount();
    }

    /**
     * The listener stored here is read by the stop() thread and by the runnable that thread posts.
     */
    void setOnAllDownListener(OnAllDoneListener onAllDownListener) {
        mOnAllDoneListener = onAllDownListener;
    }

    private void make(PictureProcessRequest bean) {
        // Starts only the first step; the controller moves the request through the rest.
        getRelateProcessList(bean.type).get(0).process(bean);
    }

    /**
     * Any code other than 0, 1, 3 or 4 falls through to the preview-and-save chain, type 2
     * included.
     */
    private List<IPictureProcessStep> getRelateProcessList(int type) {

        if (type == 0) {
            return mPreviewBigProcessSteps;
        } else if (type == 1) {
            return mPreviewSmallProcessSteps;
        } else if (type == 3) {
            return mSaveProcessSteps;
        } else if (type == 4) {
            return mIntentRequestSteps;
        } else {
            return mPreviewAndSaveProcessSteps;
        }
    }

    /**
     * Called on the main thread once stop() has seen every step's await() return true.
     */
    public interface OnAllDoneListener {
        void onAllDone();
    }

}
