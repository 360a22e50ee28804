/*
 * Entry points of the pipeline, one per kind of output. It also has calls to warm up and stop the
 * pipeline and a count of saves still in progress.
 */
package us.renbenix.icecream.process;

/**
 * The picture pipeline: each make* call sends a request through its chain of steps.
 */
public interface IPictureProcessor {
    void stop();

    void preStart();

    void makePreview(PictureProcessRequest bean);

    void makeIntentRequest(PictureProcessRequest bean);

    void makeSmallPreview(PictureProcessRequest bean);

    void makePreviewAndSave(PictureProcessRequest bean);

    void makeAndSave(PictureProcessRequest bean);

    int getSaveProcessingCount();
}
