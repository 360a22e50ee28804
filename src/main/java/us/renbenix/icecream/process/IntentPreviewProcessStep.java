/*
 * Renders on the step's thread with maxSide 0, so nothing is scaled. renderBitmaps fills
 * originalBitmap as well as effectBitmap.
 */
package us.renbenix.icecream.process;

import android.content.Context;

/**
 * Makes the full-size picture with its effect that an image-capture request from another app gets
 * back (effectBitmap).
 */
class IntentPreviewProcessStep extends AbstractThreadProcessStep {

    IntentPreviewProcessStep(Context context, IPictureProcessStepController controller) {
        super(context, controller);
    }

    @Override
    protected void execute(PictureProcessRequest bean) throws Exception {
        renderBitmaps(bean, 0);
    }
}
