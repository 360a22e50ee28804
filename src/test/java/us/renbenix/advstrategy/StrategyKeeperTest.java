/*
 * Takes the strategy keeper that the strategy manager builds for the application and checks the
 * values it serves from its data. It covers a known unit's interval and first waterfall entry, an
 * SDK key, and a global entry, along with its answer for an unknown unit.
 */
package us.renbenix.advstrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.advstrategy.strategybean.StrategyItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StrategyKeeperTest {

    @Test
    public void servesUnitsNetworksAndGlobalKeysFromTheDataFile() {
        StrategyKeeper keeper = RenlaLixStrategyManager.getInstance().getStrategyKeeper(RuntimeEnvironment.getApplication());

        StrategyItem item = keeper.getStrategyItem("C360Lite_004");
        assertEquals(30, item.getadInterval);
        assertEquals(30, item.waterfall.get(0).loadSDK);
        assertEquals("11036", item.waterfall.get(0).placementId);
        assertEquals("native", item.waterfall.get(0).displayFormat);
        assertEquals("icecream_du_app", keeper.getSdkKey("12"));
        // A unit missing from the data gives null, not an empty item.
        assertNull(keeper.getStrategyItem("C360Lite_999"));
        // This global entry gives an empty update string and a false open flag for the key asked.
        assertEquals("", keeper.getUpdateInfo("C360Lite_global"));
        assertFalse(keeper.getGlobleOpenKey("C360Lite_global", "init_mobisummer"));
    }
}
