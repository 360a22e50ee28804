/*
 * Each getter returns one event name, so the same request counters can be reported under names a
 * network chooses.
 */
package us.renbenix.advsdk.iinterface;

/**
 * The GrowingIO keys one network and format reports under.
 */
public interface IGIOStatistic {
    String getRequestCountKey();

    String getRequestFailedErrorMsgKey();

    String getRequestFailedKey();

    String getRequestSuccessKey();

    String getRequestConsumeKey();

    String getRequestShowCountKey();
}
