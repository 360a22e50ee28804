/*
 * Gathers the ad unit ids the app hands to the mediation in one place. All of them but the
 * bottom-banner id are read from the SDK's C360Lite unit-id constants, so they follow that class.
 */
package us.renbenix.lite.adv;

import us.renbenix.advsdk.RenlaLixConstants;

/**
 * The app's ad unit ids.
 */
public class AdvConstants {
    public static final String UNIT_ID_RESULT_BANNER = RenlaLixConstants.C360LiteUnitId.UNIT_ID_RESULT_BANNER;
    public static final String UNIT_ID_INTERSTITIAL = RenlaLixConstants.C360LiteUnitId.UNIT_ID_INTERSTITIAL;
    public static final String UNIT_ID_PG_CALLER = RenlaLixConstants.C360LiteUnitId.UNIT_ID_PG_CALLER;
    public static final String UNIT_ID_GLOBAL = RenlaLixConstants.C360LiteUnitId.UNIT_ID_GLOBAL;
    public static final String UNIT_ID_SCREEN_ON = RenlaLixConstants.C360LiteUnitId.UNIT_ID_SCREEN_ON;
    public static final String UNIT_ID_EXIT_POP = RenlaLixConstants.C360LiteUnitId.UNIT_ID_EXIT_POP;
    public static final String UNIT_ID_WIFI = RenlaLixConstants.C360LiteUnitId.UNIT_ID_WIFI;
    /**
     * This is the only id written here as a literal rather than read from RenlaLixConstants, so
     * changing it needs an edit here.
     */
    public static final String UNIT_ID_RESULT_BOTTOM_BANNER = "C360Lite_006";
}
