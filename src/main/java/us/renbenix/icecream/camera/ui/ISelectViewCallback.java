/*
 * Two calls a select panel makes to animate its back button in or out.
 */
package us.renbenix.icecream.camera.ui;

/**
 * A select panel's back button, shown while an effect list is expanded from its category.
 */
public interface ISelectViewCallback {
    void showSelectBackWithAnimation();

    void hideSelectBackWithAnimation();
}
