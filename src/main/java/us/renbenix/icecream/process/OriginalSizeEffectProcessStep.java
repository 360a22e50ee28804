/*
 * The last pass of the save chain, working on a file that has already been written. execute runs
 * render and then records the outcome in picture.db together with the time since the request was
 * created. render rewrites the file at full size, then reuses every setting for a second, smaller
 * run that writes the thumbnail.
 */
package us.renbenix.icecream.process;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.data.PictureProcessInfo;
import us.renbenix.icecream.process.db.PictureDbHelper;
import us.renbenix.pghelixengine.PGHelixEngine;

/**
 * Renders the saved picture at full size with its effect, watermark and square frame over its own
 * file, writes the gallery thumbnail and marks the picture.db row finished (broken when rendering
 * fails; the file then keeps the picture as taken).
 */
class OriginalSizeEffectProcessStep extends AbstractThreadProcessStep {

    /**
     * JPEG quality for the picture when it is written as JPEG, and always for the thumbnail.
     */
    private static final int JPEG_QUALITY = 95;
    /**
     * The thumbnail's longest side in pixels; smaller pictures are not enlarged.
     */
    private static final int THUMBNAIL_MAX_SIDE = 200;

    OriginalSizeEffectProcessStep(Context context, IPictureProcessStepController controller) {
        super(context, controller);
    }

    @Override
    protected void execute(PictureProcessRequest bean) throws Exception {
        PictureInfo info = bean.getPictureInfo();
        try {
            render(bean, info);
        } catch (Exception e) {
            // On failure the row keeps info's own orientation, unlike the 0 written on success.
            PictureDbHelper.instance().updatePictureProcessState(info.getTakenTime(), info.getOrientation(),
                    PictureProcessInfo.ITEM_STATE_BROKEN, duration(bean));
            // Rethrown so that the base class reports the request to the controller as failed.
            throw e;
        }
        // The file now holds the turned picture.
        PictureDbHelper.instance().updatePictureProcessState(info.getTakenTime(), 0,
                PictureProcessInfo.ITEM_STATE_FINISHED, duration(bean));
    }

    private void render(PictureProcessRequest bean, PictureInfo info) throws StepExecuteException {
        PGHelixEngine engine = engine();
        String path = info.getSavePath();
        boolean png = info.isPngType();
        // PNG and JPEG are read and written by matching calls, so the file keeps its format.
        if (!(png ? engine.SetInputImageByPngPath(path) : engine.SetInputImageByJpegPath(path, 0))) {
            throw new StepExecuteException("cannot read " + path, bean);
        }
        int width = engine.GetActualOutputWidth();
        int height = engine.GetActualOutputHeight();
        // The output size equals the size read, so the picture is not scaled.
        engine.SetSizeForAdjustInput(width, height);
        adjustInput(engine, info);
        setEffect(engine, info);
        engine.SetParamForSquareImage(info.isInstaSize(), width, height);
        int color = info.getInstaColor();
        // The colour is split into 0..255 red, green and blue for the engine; alpha is dropped.
        engine.SetClearColor(Color.red(color), Color.green(color), Color.blue(color));
        if (!TextUtils.isEmpty(info.getWaterMarkPath())) {
            engine.SetWatermarkByPath(info.getWaterMarkPath(), PGHelixEngine.PG_BlendMode.PG_BlendNormal);
            // In the native order: right and bottom edge, scale, rotation, alpha, valid.
            engine.SetParamForAdjustWatermark(1 - PictureInfo.WATER_MARK_BORDER, 1 - PictureInfo.WATER_MARK_BORDER,
                    PictureInfo.WATER_MARK_RATE, 0, 1, 1);
            engine.SetWatermarkStrength(100);
        } else {
            // Set to 0 rather than left alone, since the engine is reused across requests.
            engine.SetWatermarkStrength(0);
        }
        if (!engine.RunPGHelixEngine()) {
            throw new StepExecuteException("RunPGHelixEngine failed", bean);
        }
        // Writes to the same path it read from, replacing the picture file in place.
        if (!(png ? engine.GetOutputToPngPath(path, false) : engine.GetOutputToJpegPath(path, JPEG_QUALITY))) {
            throw new StepExecuteException("cannot write " + path, bean);
        }
        // For example, 4000 x 3000 gives scale 0.05, so the thumbnail is 200 x 150. Effect, crop
        // and watermark carry over from the first run.
        float scale = Math.min(1.0f, (float) THUMBNAIL_MAX_SIDE / Math.max(width, height));
        engine.SetSizeForAdjustInput(Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)));
        // The thumbnail is always written as JPEG, whatever the picture's type. A failure here
        // also counts as a failed render in execute.
        if (!engine.RunPGHelixEngine()
                || !engine.GetOutputToJpegPath(StorageUtils.getInstance().getPictureLastThumbnailFile(), JPEG_QUALITY)) {
            throw new StepExecuteException("cannot write the thumbnail", bean);
        }
    }

    private static int duration(PictureProcessRequest bean) {
        // Milliseconds from the request's creation to now, narrowed to int.
        return (int) (System.currentTimeMillis() - bean.createTime);
    }
}
