// Stand-in for Google Play Billing's com.android.billingclient.api.SkuDetails (not served by a
// registry): only the members this app calls.
package com.android.billingclient.api;

/** What the store says about one sku. */
public final class SkuDetails {
    private final String sku;
    private final String price;
    private final String title;

    SkuDetails(String sku, String price, String title) {
        this.sku = sku;
        this.price = price;
        this.title = title;
    }

    public String getSku() {
        return sku;
    }

    /** The price formatted for display, e.g. "$4.99". */
    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }
}
