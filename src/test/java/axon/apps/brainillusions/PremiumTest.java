/*
 * Tests the premium purchase screen against the billing stub. Each test reaches Premium through
 * launcher, then settings, and, by presetting the stub's next flow answer, drives one branch of
 * the purchase listener. The branches are success, cancel, several failure codes, an owned or
 * unavailable item that leads to a special offer, and a missing Play services connection.
 */
package axon.apps.brainillusions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.Purchase;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Before
    public void emptyStore() {
        BillingClient.clearStore();
    }

    /**
     * Play services must be installed before launch, because the helper checks for the package
     * only once, when it is constructed. The path is launcher, then settings (action_button3),
     * then Premium (action_button5).
     */
    static Premium openPremium(boolean playServices) {
        if (playServices) {
            Screens.installPlayServices();
        }
        Screens.click(Screens.launch().get(), R.id.action_button3);
        Screens.click(Screens.follow(Brain_settings.class).get(), R.id.action_button5);
        return Screens.follow(Premium.class).get();
    }

    private static void buyAnswered(Premium premium, int responseCode, Purchase purchase) {
        // The stub replays this answer for exactly one flow, then returns to USER_CANCELED with no
        // purchases. A null purchase means no purchase list.
        BillingClient.setNextFlowAnswer(responseCode, purchase == null ? null : Collections.singletonList(purchase));
        Screens.click(premium, R.id.premium_button);
    }

    @Test
    public void newUserBuyingIsAnsweredUnpaid() {
        Premium premium = openPremium(true);

        // No answer is preset, so the stub answers USER_CANCELED after clearStore.
        Screens.click(premium, R.id.premium_button);
        assertTrue(Screens.log("BillingClient").contains("billing flow: sku=upgrade_to_premium type=inapp"));
        assertEquals("You can try again any time you wish.", ShadowToast.getTextOfLatestToast());
        assertFalse(Brain_launcher.isPremium);
        assertEquals(View.VISIBLE, premium.findViewById(R.id.premium_button).getVisibility());
    }

    @Test
    public void purchaseMakesEveryScreenPremium() {
        Premium premium = openPremium(true);

        // One PURCHASED answer is expected to set the static premium flag on all five screens.
        buyAnswered(premium, BillingResponse.OK, new Purchase("upgrade_to_premium", "token-1", Purchase.PurchaseState.PURCHASED));
        assertTrue(Brain_launcher.isPremium && WholeBrainList.isPremium && BrainViewer.isPremium
                && Brain_settings.isPremium && Premium.isPremium);
        assertEquals(View.GONE, premium.findViewById(R.id.premium_button).getVisibility());
        assertEquals(View.VISIBLE, premium.findViewById(R.id.premium_user_info).getVisibility());
        assertEquals(View.GONE, premium.findViewById(R.id.reward_premium_item_1).getVisibility());
        assertEquals("You are Premium Now, thank you and please enjoy..", ShadowToast.getTextOfLatestToast());

        // The store now holds it: the next start restores it, and the premium screen shows the info panel.
        Premium again = openPremium(true);
        assertEquals(View.GONE, again.findViewById(R.id.premium_button).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.reward_premium_item_2).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.premium_user_info).getVisibility());
    }

    @Test
    public void failedAnswersTakeTheirBranches() {
        Premium premium = openPremium(true);

        buyAnswered(premium, BillingResponse.BILLING_UNAVAILABLE, null);
        assertTrue(ShadowToast.showedToast("Billing service is unavailable, please try again later."));
        buyAnswered(premium, BillingResponse.SERVICE_DISCONNECTED, null);
        assertTrue(ShadowToast.showedToast("Purchase service is disconnected, please try again later."));
        buyAnswered(premium, BillingResponse.ERROR, null);
        assertTrue(ShadowToast.showedToast("Something went wrong, please try again later."));
        // An OK answer whose purchase has the "pending" token and state 0 is expected to leave the
        // user non-premium.
        buyAnswered(premium, BillingResponse.OK, new Purchase("upgrade_to_premium", "pending", 0));
        assertFalse(Brain_launcher.isPremium);
    }

    @Test
    public void unavailableOrOwnedItemOffersTheSpecialOffer() {
        Premium premium = openPremium(true);

        // Both ITEM_ALREADY_OWNED and ITEM_UNAVAILABLE are expected to start a second flow for
        // special_offer. After the two answers, that flow has been logged twice.
        buyAnswered(premium, BillingResponse.ITEM_ALREADY_OWNED, null);
        assertTrue(ShadowToast.showedToast("Ups not available for now, Don't worry we have SPECIAL DISCOUNT OFFER FOR YOU.."));
        assertTrue(Screens.log("BillingClient").contains("billing flow: sku=special_offer type=inapp"));
        buyAnswered(premium, BillingResponse.ITEM_UNAVAILABLE, null);
        assertEquals(2, Collections.frequency(Screens.log("BillingClient"), "billing flow: sku=special_offer type=inapp"));
    }

    @Test
    public void withoutConnectionBuyingReconnectsFirst() {
        // Without Play services, the first click only shows a toast and logs
        // isServiceConnected=false. The second click then reaches the stub's default cancel
        // answer, so the first click must have reconnected.
        Premium premium = openPremium(false);

        Screens.click(premium, R.id.premium_button);
        assertEquals("The purchase service unavailable now, please try again later..", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.log("FirebaseAnalytics").contains("New_purchase_serviceNotConnected isServiceConnected=false"));
        Screens.click(premium, R.id.premium_button);
        assertEquals("You can try again any time you wish.", ShadowToast.getTextOfLatestToast());
    }
}
