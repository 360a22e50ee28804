package com.welnetra.base.debug;

/**
 * Utility functions for handling exceptions.
 *
 */
public final class ExceptionUtils {

    /**
     * Raises the root cause of the chain of exceptions wrapped by the given throwable.
     * WARNING: This method always raises a RuntimeException with the rootCause
     * <p/>
     * Note: root.getCause() == null indicates the root was found
     *
     * @param throwable the throwable wrapper
     */
    public static void rethrow(Throwable throwable) {
        // The wrapper is dropped: the RuntimeException thrown carries the innermost cause, not the
        // throwable passed in.
        Throwable root = getRootCause(throwable);
        throw new RuntimeException(root);
    }


    private static Throwable getRootCause(Throwable throwable) {
        Throwable root = throwable;
        // Stops at a throwable with no cause, or one that names itself as its own cause, which
        // would otherwise loop forever.
        while (root.getCause() != null && root != root.getCause()) {
            root = root.getCause();
        }
        return root;
    }

    /**
     * Reports exceptions that have no reasonable way to be consumed. Currently a no-op.
     *
     * @param throwable the throwable to report
     */
    public static void report(Throwable throwable) {
    }

    public static void check(boolean value) {
        // Same as checkWithMessage with an empty message.
        checkWithMessage(value, "");
    }

    public static void checkWithMessage(boolean value, String message) {
    }
}
