/*
 * Exception for a failed processing step; its message has the request's process log appended on a
 * new line.
 */
package us.renbenix.icecream.process;

import android.support.annotation.NonNull;

/**
 * 执行拍照处理步骤时抛出的异常
 */
class StepExecuteException extends Exception {

    StepExecuteException(String message, @NonNull PictureProcessRequest bean) {
        super(message + "\n" + bean.getProcessLog());
    }
}
