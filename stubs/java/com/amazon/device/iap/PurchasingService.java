// Stand-in for Amazon's in-app purchasing service; billing is not rebuilt here. Nothing is ever
// bought through it: it only records the fulfilment notices that the app sends.
package com.amazon.device.iap;

import com.amazon.device.iap.model.FulfillmentResult;

import java.util.ArrayList;
import java.util.List;

public final class PurchasingService {

    /** Each notice as "receiptId:result", in the order the app sent them. */
    public static final List<String> notices = new ArrayList<>();

    private PurchasingService() {
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        notices.add(receiptId + ":" + result);
    }
}
