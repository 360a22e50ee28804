package us.renbenix.icecream.process;

import android.content.Context;

/**
 * Makes the screen-sized picture and its effect preview shown after a shot.
 */
class PreviewEffectProcessStep extends AbstractThreadProcessStep {

    static final int PREVIEW_MAX_SIDE = 1280;

    PreviewEffectProcessStep(Context context, IPictureProcessStepController controller) {
        super(context, controller);
    }

    @Override
    protected void execute(PictureProcessRequest bean) throws Exception {
        renderBitmaps(bean, PREVIEW_MAX_SIDE);
    }
}
