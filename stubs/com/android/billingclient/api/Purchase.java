// Stand-in for a Play Billing purchase (always purchased, not yet acknowledged).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String productId;

    Purchase(String productId) {
        this.productId = productId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return false;
    }

    /**
     * Built from the product id rather than issued by Play.
     */
    public String getPurchaseToken() {
        return "token-" + productId;
    }
}
