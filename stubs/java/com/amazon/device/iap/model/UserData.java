// Stand-in for Amazon's in-app purchasing UserData; billing is not rebuilt here, and the app never
// makes one: only a test's own call does.
package com.amazon.device.iap.model;

public final class UserData {
    private final String userId;
    private final String marketplace;

    public UserData(String userId, String marketplace) {
        this.userId = userId;
        this.marketplace = marketplace;
    }

    public String getUserId() {
        return userId;
    }
}
