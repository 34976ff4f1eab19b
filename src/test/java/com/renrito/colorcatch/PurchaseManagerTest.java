/*
 * Exercises PurchaseManager's receipt handling, failure message, price saving and user tracking
 * against the purchasing service's classes. setUp empties the service's notices list, which
 * records each report back as receipt id and result. It then builds a manager for two SKUs on a
 * plain BaseActivity. Swatch states are read through Swatch.findBySku after app().refreshSwatches,
 * so a receipt's effect shows only once the swatches are reloaded.
 */
package com.renrito.colorcatch;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.renrito.colorcatch.datamodel.Swatch;
import com.renrito.colorcatch.gui.main.BaseActivity;
import com.renrito.colorcatch.gui.main.ColorcatchActivity;
import com.renrito.colordesignes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import unnamed.PrefsUtils;
import unnamed.PurchaseManager;
import unnamed.UserInfo;

import static com.renrito.colorcatch.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {

    private BaseActivity activity;
    private PurchaseManager manager;
    private final UserData user = new UserData("user-1", "US");

    @Before
    public void setUp() {
        PurchasingService.notices.clear();
        activity = Screens.start(BaseActivity.class);
        manager = new PurchaseManager(activity, Arrays.asList("swatch_classic", "swatch_pastel"));
    }

    /**
     * Gives each receipt the id r- plus its SKU, so the notices list shows which receipt got which
     * answer.
     */
    private void receive(String sku, ProductType type, boolean canceled) {
        manager.dispatchReceipt("request", new Receipt("r-" + sku, sku, type, canceled), user);
    }

    @Test
    public void mainScreenRegistersAManagerThatFulfilsAHandedReceipt() {
        // Starting the launcher registers a manager with the service and sends no notices. An
        // entitled receipt handed to it for swatch_pastel is reported FULFILLED, moves that swatch
        // from state 0 to 1 and shows purchase_completed.
        Screens.pastGates();
        Screens.start(ColorcatchActivity.class);
        assertEquals(Integer.valueOf(0), Swatch.findBySku("swatch_pastel").getState());
        assertTrue(PurchasingService.notices.isEmpty());
        PurchasingService.handReceipt(new Receipt("r-1", "swatch_pastel", ProductType.ENTITLED, false), user);
        assertEquals(Collections.singletonList("r-1:FULFILLED"), PurchasingService.notices);
        app().refreshSwatches();
        assertEquals(Integer.valueOf(1), Swatch.findBySku("swatch_pastel").getState());
        assertEquals(activity.getString(R.string.purchase_completed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledUnknownAndNonEntitledReceipts() {
        // A cancelled receipt leaves swatch_classic in state 3 and is reported UNAVAILABLE, as is
        // a receipt for swatch_gold, an SKU outside the manager's list.
        receive("swatch_classic", ProductType.ENTITLED, true);
        app().refreshSwatches();
        assertEquals(Integer.valueOf(3), Swatch.findBySku("swatch_classic").getState());
        receive("swatch_gold", ProductType.ENTITLED, false);
        // A consumable receipt adds no notice and leaves swatch_pastel at state 0.
        receive("swatch_pastel", ProductType.CONSUMABLE, false);
        assertEquals(Arrays.asList("r-swatch_classic:UNAVAILABLE", "r-swatch_gold:UNAVAILABLE"), PurchasingService.notices);
        assertEquals(Integer.valueOf(0), Swatch.findBySku("swatch_pastel").getState());
    }

    @Test
    public void failedPurchaseIsTold() {
        manager.onPurchaseFailed("request");
        assertTrue(ShadowToast.showedToast("Purchase failed!"));
    }

    @Test
    public void pricesAreSavedUnderTheirSku() {
        // Each price goes to preferences under its SKU plus _price.
        manager.savePrices(Collections.singletonMap("swatch_pastel",
                new Product("swatch_pastel", ProductType.ENTITLED, "Pastel", "Pastel swatch", "$1.99")));
        assertEquals("$1.99", PrefsUtils.getString("swatch_pastel_price", null));
    }

    @Test
    public void userInfoFollowsTheUserId() {
        // The same user id keeps the same UserInfo object even when the second argument changes. A
        // new id replaces the object, and a null id clears it.
        manager.updateUserInfo("user-1", "US");
        UserInfo first = manager.getUserInfo();
        manager.updateUserInfo("user-1", "DE");
        assertSame(first, manager.getUserInfo());
        manager.updateUserInfo("user-2", "DE");
        assertEquals("user-2", manager.getUserInfo().getUserId());
        manager.updateUserInfo(null, null);
        assertNull(manager.getUserInfo());
    }
}
