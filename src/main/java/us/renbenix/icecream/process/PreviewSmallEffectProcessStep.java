package us.renbenix.icecream.process;

import android.content.Context;

/**
 * Makes the small effect preview shown in the effect lists.
 */
class PreviewSmallEffectProcessStep extends AbstractThreadProcessStep {

    static final int SMALL_PREVIEW_MAX_SIDE = 200;

    PreviewSmallEffectProcessStep(Context context, IPictureProcessStepController controller) {
        super(context, controller);
    }

    @Override
    protected void execute(PictureProcessRequest bean) throws Exception {
        renderBitmaps(bean, SMALL_PREVIEW_MAX_SIDE);
    }
}
