// Stand-in for Google Play Billing's com.android.billingclient.api.SkuDetailsParams (not served
// by a registry): only the small surface this app's billing code needs.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Which skus, of which BillingClient.SkuType, querySkuDetailsAsync asks about. */
public final class SkuDetailsParams {
    private final List<String> skusList;
    private final String skuType;

    private SkuDetailsParams(List<String> skusList, String skuType) {
        this.skusList = skusList;
        this.skuType = skuType;
    }

    /** Unmodifiable, in the order given. */
    public List<String> getSkusList() {
        return skusList;
    }

    public String getSkuType() {
        return skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skusList;
        private String skuType;

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            this.skusList = skusList == null ? null : new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        /** @throws IllegalArgumentException when the sku list or the type is missing */
        public SkuDetailsParams build() {
            if (skusList == null) {
                throw new IllegalArgumentException("SKU list must be set");
            }
            if (skuType == null) {
                throw new IllegalArgumentException("SKU type must be set");
            }
            return new SkuDetailsParams(Collections.unmodifiableList(skusList), skuType);
        }
    }
}
