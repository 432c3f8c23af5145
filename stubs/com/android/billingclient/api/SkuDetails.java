// Stand-in for Google Play Billing's com.android.billingclient.api.SkuDetails (not served by a
// registry): only the small surface this app's billing code needs.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the store says about one sku: its price as display text and in micros, title and
 * description. Built from the store's JSON, as the real class is, so tests can make their own.
 */
public final class SkuDetails {
    private final String originalJson;
    private final String sku;
    private final String type;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    private final String title;
    private final String description;

    /**
     * @param jsonSkuDetails an object with productId, type, price, price_amount_micros,
     *     price_currency_code, title and description
     * @throws JSONException when it is not JSON or has no productId
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject json = new JSONObject(jsonSkuDetails);
        this.originalJson = jsonSkuDetails;
        this.sku = json.getString("productId");
        this.type = json.optString("type", BillingClient.SkuType.INAPP);
        this.price = json.optString("price");
        this.priceAmountMicros = json.optLong("price_amount_micros");
        this.priceCurrencyCode = json.optString("price_currency_code");
        this.title = json.optString("title");
        this.description = json.optString("description");
    }

    public String getSku() {
        return sku;
    }

    /** A BillingClient.SkuType. */
    public String getType() {
        return type;
    }

    /** The price formatted for display with its currency, e.g. "$4.99". */
    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SkuDetails && originalJson.equals(((SkuDetails) other).originalJson);
    }

    @Override
    public int hashCode() {
        return originalJson.hashCode();
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
