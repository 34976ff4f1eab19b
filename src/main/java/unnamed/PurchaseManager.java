/*
 * Handles Amazon in-app purchase results for swatch products. An ENTITLED receipt whose SKU is in
 * the configured list marks the matching Swatch as owned (state 1) or cancelled (state 3), saves
 * it, reports fulfillment to PurchasingService, then refreshes the swatches and the activity.
 * Receipts for unlisted SKUs, or ones whose fulfillment throws, are reported UNAVAILABLE and the
 * activity is told the purchase failed. It also stores product prices in shared preferences and
 * tracks the current user. The failure and completion paths use activity directly, so it must be
 * set before results arrive.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colorcatch.datamodel.Swatch;
import com.renrito.colorcatch.gui.main.BaseActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PurchaseManager implements PurchasingListener {

    public BaseActivity activity;
    public UserInfo userInfo;
    public List<String> skus;

    public PurchaseManager(BaseActivity act, List<String> skuList) {
        activity = act;
        skus = skuList;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }
    public void refreshActivity() {
        if (activity != null) activity.refresh();
    }

    /**
     * A null id clears the stored user. A non-null id replaces it only when it differs from the
     * stored id, so repeated calls for the same user keep the first marketplace.
     */
    public void updateUserInfo(String userId, String marketplace){
        if (userId == null) {
            if (userInfo == null) {
                return;
            } else {
                userInfo = null;
            }
        } else {
            // Now check if they are the same. If not, we have a new user.
            if (userInfo == null || !userId.equals(userInfo.getUserId())) {
                String message = "Id is set to " + userId;
                userInfo = new UserInfo(userId, marketplace);
            }
        }
    }

    /**
     * Any throwable from fulfillment turns into a retry message instead of propagating to the
     * purchasing callback.
     */
    public final void handlePurchase(Receipt receipt, UserData userData) {
        try {
            fulfillReceipt(receipt, userData);
        } catch (Throwable throwable) {
            activity.showMessage("Purchase cannot be completed, please retry");
        }
    }

    /**
     * Each product's price string is stored under sku + "_price" in the preferences file named
     * packageName + "_prefs", committed synchronously once per entry.
     */
    public void savePrices(Map<String, Product> aStringProductMap) {

        Context context= ColorcatchApplication.getAppContext();

        for (Map.Entry<String, Product> entry : aStringProductMap.entrySet()) {
            Product product = entry.getValue();
            String KEY_ = "--- Key = " + entry.getKey() + " ---";
            String TITLE = "\t- title = " + product.getTitle();
            String DESC = "\t- description  = " + product.getDescription();
            String PRICE = "\t- price = " + product.getPrice();
            String SKU = "\t- sku = " + product.getSku();
            String TYPE = "\t- productType = " + product.getProductType();
            SharedPreferences perfs = context.getSharedPreferences(context.getPackageName() + "_prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = perfs.edit();
            editor.remove(product.getSku() + "_price");
            editor.putString(product.getSku() + "_price", product.getPrice());
            editor.commit();

        }
    }

    public void logDisabledSkus(Set<String> disablePurchaseForSkus) {
        Iterator iterator = disablePurchaseForSkus.iterator();
        while(iterator.hasNext()) {
            String sku = (String)iterator.next();
            String message = "disablePurchaseForSku : " + sku;
        }
    }

    /**
     * Only ENTITLED receipts are processed; other product types are dropped without any
     * fulfillment notification.
     */
    public void dispatchReceipt(String requestId, final Receipt receipt, final UserData userData) {
        final ProductType type;
        type = receipt.getProductType();
        switch (type) {
            case ENTITLED:
                handlePurchase(receipt, userData);
                break;
            default:
                break;
        }
    }

    /**
     * Reports the failure to the user and also signals completion with false, so the activity can
     * end its purchase flow.
     */
    public void onPurchaseFailed(String requestId) {
        activity.showMessage("Purchase failed!");
        activity.onPurchaseCompleted(false);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * This method determines which SKU was purchased and provisions the associated product(s).
     */
    public final void fulfillReceipt(Receipt receipt, UserData userData) {
        // On the first matching SKU, fulfillSwatch runs and returns. If it throws, the error is
        // swallowed and the scan continues, so the code falls through to the UNAVAILABLE notice
        // and a false completion.
        for (String sku : skus) {
            if (sku.equals(receipt.getSku())) {
                try {
                    fulfillSwatch(receipt, userData.getUserId());
                    return;
                } catch (Throwable e) {

                }
            }
        }
        PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.UNAVAILABLE);
        activity.onPurchaseCompleted(false);
    }

    public final void fulfillSwatch(Receipt receipt, String requestingUserId) {
        // The lookup is by SKU. If no swatch matches, no fulfillment is reported to the service,
        // yet swatches still refresh and completion is signalled as true.
        Swatch swatch = Swatch.findBySku(receipt.getSku());

        if (swatch!=null && swatch.getSku().equals(receipt.getSku())) {
            // A cancelled receipt sets state 3 and reports UNAVAILABLE; otherwise the state is 1
            // and FULFILLED is reported. Each save runs before its notification, so the stored
            // state is written before the service is told.
            if (receipt.isCanceled()) {
                swatch.setState(Integer.valueOf(3));

                swatch.save();
                PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.UNAVAILABLE);
            } else {
                swatch.setState(Integer.valueOf(1));
                swatch.save();
                PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
            }
        }
        // These steps run whether or not a swatch matched, so the UI reloads swatches after every
        // fulfillment attempt.
        ColorcatchApplication.getInstance().refreshSwatches();
        refreshActivity();
        activity.onPurchaseCompleted(true);
    }
}
