/*
 * Declares the single entry point a pipeline stage exposes; each call hands over one request.
 */
package us.renbenix.icecream.process;

/**
 * One step of the picture pipeline; it takes a request and reports it to its controller when done.
 */
interface IPictureProcessStep {
    void process(PictureProcessRequest bean);
}
