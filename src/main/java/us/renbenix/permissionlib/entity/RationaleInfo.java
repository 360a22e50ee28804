/*
 * Carries the texts and icon of the rationale dialog; it adds nothing to BaseInfo, so only its
 * type marks it apart.
 */
package us.renbenix.permissionlib.entity;

/**
 * A dialog telling why a permission is needed, before it is asked for.
 */
public class RationaleInfo extends BaseInfo {

    public RationaleInfo(CharSequence title, CharSequence message, int iconID,
                         CharSequence confirmText, CharSequence cancelText) {
        super(title, message, iconID, confirmText, cancelText);
    }
}
