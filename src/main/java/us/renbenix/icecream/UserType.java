/*
 * Tells a first start from later ones with one persisted preference flag, which the first call
 * sets.
 */
package us.renbenix.icecream;

import us.renbenix.common.tinypref.TinyPref;

/**
 * Whether this start is the user's first one.
 */
public class UserType {

    private static final String KEY_STARTED_BEFORE = "KEY_USER_STARTED_BEFORE";

    public enum Type {
        newUser, oldUser
    }

    /**
     * The type of this start; every later start is an old user's.
     */
    public static Type getAndRefresh() {
        // Each call both reads and writes the flag, so a second call within the same start already
        // reports oldUser.
        if (TinyPref.getInstance().getBoolean(KEY_STARTED_BEFORE)) {
            return Type.oldUser;
        }
        TinyPref.getInstance().putBoolean(KEY_STARTED_BEFORE, true);
        return Type.newUser;
    }
}
