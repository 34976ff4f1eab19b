// Stand-in for Amazon's in-app purchasing service; billing is not rebuilt here. It answers as a
// store where nothing was bought: no signed-in user, no past purchases. It records the fulfilment
// notices that the app sends, and only a test's own call hands the registered listener a receipt.
package com.amazon.device.iap;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

import java.util.ArrayList;
import java.util.List;

public final class PurchasingService {

    /** Each notice as "receiptId:result", in the order the app sent them. */
    public static final List<String> notices = new ArrayList<>();

    private static PurchasingListener listener;

    private PurchasingService() {
    }

    public static void registerListener(PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    /** No user is signed in to this store. */
    public static void getUserData() {
        listener.updateUserInfo(null, null);
    }

    /** Nothing was bought in this store, so there is no past purchase to hand on. */
    public static void getPurchaseUpdates() {
    }

    /** For a test's own call only: the store hands the registered listener this receipt. */
    public static void handReceipt(Receipt receipt, UserData userData) {
        listener.dispatchReceipt("test", receipt, userData);
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        notices.add(receiptId + ":" + result);
    }
}
