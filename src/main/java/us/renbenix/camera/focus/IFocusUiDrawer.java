/*
 * FocusManager calls these on the UI thread in order: center, start, then success or fail, and
 * clear a second later.
 */
package us.renbenix.camera.focus;

/**
 * Draws the focus ring while the camera focuses. Called on the UI thread.
 */
public interface IFocusUiDrawer {
    void setFocusUiCenter(int centerX, int centerY);

    void drawFocusStart(boolean withAppearAnim);

    void drawFocusSuccess();

    void drawFocusFail();

    void clearFocusView();
}
