/*
 * BaseActivity asks each such fragment in turn and stops at the first one that returns true.
 */
package us.renbenix.common;

/**
 * A fragment that may consume Back; returns true when it did.
 */
public interface IOnBackPressedListener {
    boolean onBackPressed();
}
