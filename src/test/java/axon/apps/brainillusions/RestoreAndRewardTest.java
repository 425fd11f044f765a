/*
 * Tests the two ways premium comes back from the store. In the first, a purchase owned before
 * launch is restored during billing setup. In the second, a rewarded product is bought, is
 * recorded in the "sp" preferences with a three-minute expiry, and on a later launch after that
 * expiry is consumed and cleared.
 */
package axon.apps.brainillusions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import axon.apps.brainillusions.billing.axonBillingManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.Purchase;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RestoreAndRewardTest {

    private static final String REWARDED = "oi_limited_premium_3";

    @Before
    public void emptyStore() {
        BillingClient.clearStore();
    }

    @Test
    public void ownedPurchaseIsRestoredAtSetupAndHidesTheFooter() {
        // Added before launch so that the setup query at startup finds it as owned.
        BillingClient.addOwnedPurchase(new Purchase("upgrade_to_premium", "owned", Purchase.PurchaseState.PURCHASED));
        Screens.installPlayServices();
        ActivityController<Brain_launcher> controller = Screens.launch();
        View footer = controller.get().findViewById(R.id.footerAdContainer);

        assertTrue(Brain_launcher.isPremium && WholeBrainList.isPremium);
        assertEquals(View.GONE, footer.getVisibility());
        // The footer must stay hidden after the activity restarts.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void rewardedProductLastsThreeMinutesThenIsConsumedAtNextSetup() {
        Premium premium = PremiumTest.openPremium(true);
        // A second billing manager on the Premium activity. Its connection callback is posted by
        // the stub, so the idle call below must run before the flow starts.
        axonBillingManager billing = new axonBillingManager(premium, false);
        Screens.idle();
        BillingClient.setNextFlowAnswer(BillingResponse.OK,
                Collections.singletonList(new Purchase(REWARDED, "reward-token", Purchase.PurchaseState.PURCHASED)));

        billing.startRewardedProductFlow(REWARDED);
        Screens.idle();
        // This is the first flow logged in this test, so entry 0 must name the rewarded sku.
        assertTrue(Screens.log("BillingClient").get(0).contains("sku=" + REWARDED));
        assertTrue(Brain_launcher.isPremium && Brain_launcher.isRewardedProduct);
        assertEquals(View.GONE, premium.findViewById(R.id.premium_item_4).getVisibility());
        SharedPreferences sp = premium.getSharedPreferences("sp", Context.MODE_PRIVATE);
        assertEquals("active", sp.getString("Rewarded_p_" + REWARDED, null));
        assertEquals("reward-token", sp.getString("Rewarded_pt_" + REWARDED, null));
        // The expiry is set about 180,000 ms ahead of the purchase. The 10,000 ms lower margin
        // allows for time spent in the test.
        long left = sp.getLong("Rewarded_et_" + REWARDED, 0) - System.currentTimeMillis();
        assertTrue(left > 170_000 && left <= 180_000);

        // Moves the expiry 1 ms into the past. commit writes synchronously, so the next launch
        // reads the change.
        sp.edit().putLong("Rewarded_et_" + REWARDED, System.currentTimeMillis() - 1).commit();
        // The stub's flow made reward-token owned, so consuming it at setup answers OK, which is
        // 0. The preferences are expected to be cleared and premium off.
        Screens.launch();
        assertFalse(Brain_launcher.isPremium);
        assertNull(sp.getString("Rewarded_pt_" + REWARDED, null));
        assertNull(sp.getString("Rewarded_p_" + REWARDED, null));
        assertTrue(Screens.log("FirebaseAnalytics").contains("Product_Consumed consume_response_code=0"));
    }
}
