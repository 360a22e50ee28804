package us.renbenix.common.tinypref;

public final class R {
    private R() {
        // hide
    }
}
