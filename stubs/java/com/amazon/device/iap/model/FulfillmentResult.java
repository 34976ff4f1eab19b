// Stand-in for Amazon's in-app purchasing FulfillmentResult; billing is not rebuilt here.
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED, UNAVAILABLE
}
