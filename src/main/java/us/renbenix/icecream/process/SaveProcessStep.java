package us.renbenix.icecream.process;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.data.PictureProcessInfo;
import us.renbenix.icecream.process.db.PictureDbHelper;

/**
 * Writes the picture as taken to its save path and records it in picture.db as being edited.
 */
class SaveProcessStep extends AbstractThreadProcessStep {

    SaveProcessStep(Context context, IPictureProcessStepController controller) {
        super(context, controller);
    }

    @Override
    protected void execute(PictureProcessRequest bean) throws Exception {
        PictureInfo info = bean.getPictureInfo();
        byte[] data = bean.getData();
        if (data == null) {
            throw new StepExecuteException("no picture data", bean);
        }
        File file = new File(info.getSavePath());
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new StepExecuteException("cannot make " + dir, bean);
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        if (!PictureDbHelper.instance().insertPictureProcess(
                new PictureProcessInfo(info, PictureProcessInfo.ITEM_STATE_EDITING))) {
            throw new StepExecuteException("insertPictureProcess failed", bean);
        }
    }
}
