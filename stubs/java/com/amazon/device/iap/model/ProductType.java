// Stand-in for Amazon's in-app purchasing ProductType; billing is not rebuilt here.
package com.amazon.device.iap.model;

public enum ProductType {
    CONSUMABLE, ENTITLED, SUBSCRIPTION
}
