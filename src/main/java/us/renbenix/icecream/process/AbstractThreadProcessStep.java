/*
 * Base for pipeline steps that run off the caller's thread. process queues each request on a
 * single-thread executor, runs the subclass's execute there, and reports success or failure to the
 * controller from that thread. Because one thread runs every task, requests finish in arrival
 * order. The engine is made and freed in tasks on that thread, so it needs no lock while
 * subclasses use it from execute. preStart warms up the engine, stop queues its release behind
 * pending work, and await waits for the queue to drain.
 */
package us.renbenix.icecream.process;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import us.renbenix.common.data.ClipInfo;
import us.renbenix.common.log.L;
import us.renbenix.effect.EffectItem;
import us.renbenix.effect.PGEffectManager;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.pghelixengine.PGHelixEngine;

/**
 * A step that runs its requests one after another on its own thread, and reports each to the
 * controller from there. The steps that render keep one engine, made and used on that thread.
 */
abstract class AbstractThreadProcessStep implements IPictureProcessStep {

    /**
     * Indexed by quarter turns, 0 for 0 degrees up to 3 for 270, as adjustInput computes them.
     */
    private static final PGHelixEngine.PG_Orientation[] ORIENTATIONS = {
            PGHelixEngine.PG_Orientation.PG_OrientationNormal,
            PGHelixEngine.PG_Orientation.PG_OrientationRightRotate90,
            PGHelixEngine.PG_Orientation.PG_OrientationRightRotate180,
            PGHelixEngine.PG_Orientation.PG_OrientationRightRotate270};
    /**
     * Uses the same index as ORIENTATIONS; picked when the picture is flipped horizontally.
     */
    private static final PGHelixEngine.PG_Orientation[] MIRRORED_ORIENTATIONS = {
            PGHelixEngine.PG_Orientation.PG_OrientationRightRotate0Mirrored,
            PGHelixEngine.PG_Orientation.PG_OrientationRightRotate90Mirrored,
            PGHelixEngine.PG_Orientation.PG_OrientationRightRotate180Mirrored,
            PGHelixEngine.PG_Orientation.PG_OrientationRightRotate270Mirrored};

    protected final Context mContext;
    private final IPictureProcessStepController mController;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Counts requests that are queued or running.
     */
    private final AtomicInteger mProcessingCount = new AtomicInteger();
    /**
     * Made lazily by engine() and released by stop(). In this class it is read and written only
     * inside tasks on mExecutor.
     */
    private PGHelixEngine mEngine;

    AbstractThreadProcessStep(Context context, IPictureProcessStepController controller) {
        mContext = context;
        mController = controller;
    }

    /**
     * Does this step's work on the step's thread; an exception fails the request.
     */
    protected abstract void execute(PictureProcessRequest bean) throws Exception;

    @Override
    public void process(final PictureProcessRequest bean) {
        // Raised on the caller's thread before queueing, so getProcessingCount already includes
        // this request when process returns.
        mProcessingCount.incrementAndGet();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The runtime subclass name, for example OriginalSizeEffectProcessStep, tags the
                // log lines.
                String name = AbstractThreadProcessStep.this.getClass().getSimpleName();
                bean.log(name + " start");
                try {
                    // Any Exception thrown here, including StepExecuteException from the render
                    // helpers, becomes a fail call.
                    execute(bean);
                } catch (Exception e) {
                    // Lowered before the controller hears of the failure, so a fail handler that
                    // reads the count no longer sees this request.
                    mProcessingCount.decrementAndGet();
                    mController.fail(AbstractThreadProcessStep.this, bean, e);
                    return;
                }
                // Same order on success: the count first, then the controller, which moves the
                // request on.
                mProcessingCount.decrementAndGet();
                bean.log(name + " done");
                mController.success(bean, AbstractThreadProcessStep.this);
            }
        });
    }

    /**
     * Makes the engine ahead of the first request.
     */
    void preStart() {
        // Queued like a request, so a request sent right after it finds the engine ready instead
        // of making a second one.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    engine();
                } catch (Exception e) {
                    // A failed warm-up is only logged. mEngine stays null, so the next engine()
                    // call tries again and a failure there goes down that request's fail path.
                    L.w(e);
                }
            }
        });
    }

    /**
     * Takes no more requests; those already queued still run, then the engine is freed.
     */
    void stop() {
        // The release is queued behind every pending request, so no request loses its engine
        // partway through.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mEngine != null) {
                    mEngine.DestroyEngine();
                    mEngine = null;
                }
            }
        });
        // Calling shutdown after queueing the release still lets it run, but any later execute is
        // rejected with RejectedExecutionException, so process must not be called after stop.
        mExecutor.shutdown();
    }

    /**
     * Waits until the requests queued before stop() are done; false if that takes over a minute.
     */
    boolean await() {
        try {
            // Without an earlier stop the executor never terminates, so this waits the full minute
            // and returns false.
            return mExecutor.awaitTermination(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // An interrupt counts as not finished.
            return false;
        }
    }

    int getProcessingCount() {
        // Includes the request running now as well as those waiting.
        return mProcessingCount.get();
    }

    protected PGHelixEngine engine() {
        // Made on first use only. A failed initialisation throws and leaves mEngine null, so the
        // next call tries again.
        if (mEngine == null) {
            PGHelixEngine engine = new PGHelixEngine();
            if (!engine.InitialiseEngine(true)) {
                throw new IllegalStateException("InitialiseEngine failed");
            }
            mEngine = engine;
        }
        return mEngine;
    }

    /**
     * Turns, mirrors and cuts the input as the picture was taken.
     */
    protected static void adjustInput(PGHelixEngine engine, PictureInfo info) {
        // Maps any angle into 0..3 quarter turns. For -90: -90 % 360 = -90, plus 360 is 270, % 360
        // is 270, / 90 is 3. For 450 the index is 1. Angles between multiples round down, so 100
        // gives 1.
        int index = ((info.getOrientation() % 360 + 360) % 360) / 90;
        engine.SetOrientForAdjustInput(info.isHorizontalFlip() ? MIRRORED_ORIENTATIONS[index] : ORIENTATIONS[index]);
        ClipInfo clip = info.getClip();
        // Crops in normalised units over the full width, starting topClip down and keeping 1 - top
        // - bottom of the height. With top 0.1 and bottom 0.2 this is (0, 0.1, 1, 0.7).
        engine.SetRectForCutInput(0, clip.getTopClip(), 1.0f, 1.0f - clip.getTopClip() - clip.getBottomClip());
    }

    /**
     * Sets the picture's effect (its LUT, in the mode the effect needs) at the picture's strength, or
     * no effect.
     */
    protected static void setEffect(PGHelixEngine engine, PictureInfo info) {
        // An effect key with no known effect, or an effect with no LUT, is treated as no effect.
        EffectItem item = info.hasEffect() ? PGEffectManager.getInstance().getEffectById(info.getEffectKey()) : null;
        if (item == null || item.getLut() == null) {
            // Reset explicitly because the engine is reused across requests, so nothing set for an
            // earlier picture carries over.
            engine.resetLutEffect();
            return;
        }
        engine.SetLutImageByBitmap(item.getLut(), PGEffectManager.getEffectMode(item.key));
        engine.SetLutFilterStrength(info.getEffectFilterStrength());
    }

    /**
     * Renders the request's picture, its longer side at most maxSide (0: full size), once as it is
     * into originalBitmap and once with its effect into effectBitmap.
     */
    protected void renderBitmaps(PictureProcessRequest bean, int maxSide) throws StepExecuteException {
        // The step's engine is reused, so every setting below is made again for each request.
        PGHelixEngine engine = engine();
        byte[] data = bean.getData();
        // A null buffer is reported in the same way as a buffer the engine cannot read.
        if (data == null || !engine.SetInputImageByJpegBuffer(data, data.length)) {
            throw new StepExecuteException("SetInputImageByJpegBuffer failed", bean);
        }
        // Read right after the input is set and before any size is set; this is the full size to
        // scale from.
        int width = engine.GetActualOutputWidth();
        int height = engine.GetActualOutputHeight();
        // Only ever shrinks. With maxSide 1080, a 4000 x 3000 picture gives scale 0.27, so 1080 x
        // 810. A smaller picture keeps scale 1, and maxSide 0 means full size.
        float scale = maxSide > 0 ? Math.min(1.0f, (float) maxSide / Math.max(width, height)) : 1.0f;
        // Math.max keeps each side at least 1 px where rounding a very thin picture would give 0.
        engine.SetSizeForAdjustInput(Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)));
        PictureInfo info = bean.getPictureInfo();
        adjustInput(engine, info);
        // The first run must be free of effects, so any LUT is cleared before it.
        engine.resetLutEffect();
        bean.originalBitmap = runToBitmap(engine, bean);
        // The second run reuses the same input, size, orientation and crop; only the LUT differs
        // between the two bitmaps.
        setEffect(engine, info);
        bean.effectBitmap = runToBitmap(engine, bean);
    }

    private static Bitmap runToBitmap(PGHelixEngine engine, PictureProcessRequest bean) throws StepExecuteException {
        if (!engine.RunPGHelixEngine()) {
            throw new StepExecuteException("RunPGHelixEngine failed", bean);
        }
        // Sized from the engine after the run, so it matches what GetOutputToBitmap writes.
        Bitmap bitmap = Bitmap.createBitmap(engine.GetActualOutputWidth(), engine.GetActualOutputHeight(),
                Bitmap.Config.ARGB_8888);
        if (!engine.GetOutputToBitmap(bitmap)) {
            throw new StepExecuteException("GetOutputToBitmap failed", bean);
        }
        return bitmap;
    }
}
