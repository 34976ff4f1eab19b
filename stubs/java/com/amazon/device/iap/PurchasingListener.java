// Stand-in for Amazon's in-app purchasing listener; billing is not rebuilt here. The service
// answers the app through these methods, which the app's PurchaseManager already has.
package com.amazon.device.iap;

import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

public interface PurchasingListener {

    void updateUserInfo(String userId, String marketplace);

    void dispatchReceipt(String requestId, Receipt receipt, UserData userData);
}
