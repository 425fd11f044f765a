/*
 * Holds the product IDs and fallback SkuDetails JSON in two parallel three-slot arrays, filled by
 * the constructor, so every caller indexes them the same way. Indices 0 and 2 are the permanent
 * items and index 1 is the rewarded item. When testMode is true, slots 0 and 1 take alternate IDs
 * and slot 1 takes alternate JSON.
 */
package axon.apps.brainillusions.billing;

import java.util.List;

public class axonSkuManager {

    public String[] SKU_ITEMS;
    public String[] SKU_ITEMS_JSON_DETAILS;

    /**
     * Read only while the arrays are being filled, so changing it affects only instances built
     * afterwards.
     */
    private Boolean testMode = false;

    public axonSkuManager() {

        prepareSkuItems();
        prepareSkuJsonDetails();
    }

    public void prepareSkuItems() {

        SKU_ITEMS = new String[3];

        SKU_ITEMS[0] = "upgrade_to_premium";
        SKU_ITEMS[1] = "oi_limited_premium_3";
        SKU_ITEMS[2] = "special_offer";

        if (testMode) {

            SKU_ITEMS[0] = "upgrade_to_premium24l";
            SKU_ITEMS[1] = "android.test.reward";
            SKU_ITEMS[2] = "special_offer";
        }
    }

    /**
     * Slot 1 holds the JSON that findRewardedProduct parses when the store list lacks the rewarded
     * SKU.
     */
    public void prepareSkuJsonDetails() {

        SKU_ITEMS_JSON_DETAILS = new String[3];

        //Live
        SKU_ITEMS_JSON_DETAILS[0] = "";

        SKU_ITEMS_JSON_DETAILS[1] = "{\"skuDetailsToken\":\"AEuhp4LAFKeWkRrG9H67ZkTKiqtMqUpjey8GTbIXOrrSHrv7EVB7uiMlWSObLuIFyvE=\",\"productId\":\"oi_limited_premium_3\",\"type\":\"inapp\",\"price\":\"Free\",\"price_amount_micros\":0,\"price_currency_code\":\"TRY\",\"rewardToken\":\"CiZjYS1hcHAtcHViLTc0MDI5MDc1NjEwODI1OTEvMjI0NTQ5MzY5Nw==\",\"title\":\"Upgrade To Premium For 3 Minutes - Optical Illusions (Optical Illusions : Illusion, Pictures, Magic)\",\"description\":\"Upgrade To Premium For 3 Minutes - Optical Illusions\"}";

        SKU_ITEMS_JSON_DETAILS[2] = "";


        //Test
        if (testMode) {

            SKU_ITEMS_JSON_DETAILS[1] = "{\"productId\":\"android.test.reward\",\"type\":\"inapp\",\"price\":\"Free\",\"price_amount_micros\":0,\"price_currency_code\":\"TRY\",\"rewardToken\":\"CiZjYS1hcHAtcHViLTM5NDAyNTYwOTk5NDI1NDQvNTIyNDM1NDkxNw==\",\"title\":\"Sample Title\",\"description\":\"Sample description for product: android.test.reward.\"}";
        }
    }

    /**
     * Appends all three IDs in index order to the caller's list and returns that same list.
     */
    public List<String> fillSkuItems(List skuItems) {

        for (String skuItem : SKU_ITEMS) {

            skuItems.add(skuItem);
        }

        return skuItems;
    }

    /**
     * Valid ids are 0 to 2; any other value throws ArrayIndexOutOfBoundsException, and a null id
     * throws NullPointerException on unboxing.
     */
    public String getSku(Integer id) {

        return SKU_ITEMS[ id ];
    }

    public String getSkuJsonDetails(Integer id) {

        return SKU_ITEMS_JSON_DETAILS[ id ];
    }
}
