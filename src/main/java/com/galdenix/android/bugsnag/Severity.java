/*
 * Two severity levels. toString returns the lower-case name that is written into ErrorReport's
 * severity field.
 */
package com.galdenix.android.bugsnag;

/**
 * How bad a reported error is.
 */
public enum Severity {
    ERROR("error"),
    WARNING("warning");

    private final String name;

    Severity(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
