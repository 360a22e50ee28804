/*
 * Receives each stage's outcome. Note that success and fail take the step and the request in
 * opposite orders.
 */
package us.renbenix.icecream.process;

/**
 * Told by each step whether a request passed it, and moves the request on.
 */
interface IPictureProcessStepController {
    void success(PictureProcessRequest bean, IPictureProcessStep step);

    void fail(IPictureProcessStep step, PictureProcessRequest bean, Exception e);
}
