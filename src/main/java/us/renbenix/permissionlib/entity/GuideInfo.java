/*
 * Carries the texts and icon of the settings dialog; it adds nothing to BaseInfo, so only its type
 * marks it apart.
 */
package us.renbenix.permissionlib.entity;

/**
 * A dialog leading to the system settings for a permission that may no longer be asked for.
 */
public class GuideInfo extends BaseInfo {

    public GuideInfo(CharSequence title, CharSequence message, int iconID,
                     CharSequence confirmText, CharSequence cancelText) {
        super(title, message, iconID, confirmText, cancelText);
    }
}
