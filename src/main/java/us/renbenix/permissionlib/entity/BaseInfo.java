/*
 * Holds the fixed texts, icon resource and button labels of a permission dialog; only subclasses
 * can create one, and each value is set once in the constructor.
 */
package us.renbenix.permissionlib.entity;

import android.support.annotation.DrawableRes;

/**
 * The texts and icon of a permission dialog.
 */
public abstract class BaseInfo {

    private final CharSequence mTitle;
    private final CharSequence mMessage;
    /**
     * A drawable resource id, checked as such by the annotation.
     */
    @DrawableRes
    private final int mIconID;
    private final CharSequence mConfirmText;
    private final CharSequence mCancelText;

    /**
     * Protected, so only GuideInfo, RationaleInfo and other subclasses build it; arguments are
     * stored as given.
     */
    protected BaseInfo(CharSequence title, CharSequence message, @DrawableRes int iconID,
                       CharSequence confirmText, CharSequence cancelText) {
        mTitle = title;
        mMessage = message;
        mIconID = iconID;
        mConfirmText = confirmText;
        mCancelText = cancelText;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public CharSequence getMessage() {
        return mMessage;
    }

    public int getIconID() {
        return mIconID;
    }

    public CharSequence getConfirmText() {
        return mConfirmText;
    }

    public CharSequence getCancelText() {
        return mCancelText;
    }
}
