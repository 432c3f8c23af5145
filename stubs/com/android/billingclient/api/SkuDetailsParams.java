// Stand-in for Google Play Billing's com.android.billingclient.api.SkuDetailsParams (not served
// by a registry): only the members this app calls.
package com.android.billingclient.api;

import java.util.List;

/** Which skus querySkuDetailsAsync asks about. */
public final class SkuDetailsParams {
    final List<String> skus;

    private SkuDetailsParams(List<String> skus) {
        this.skus = skus;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skus;

        private Builder() {
        }

        public Builder setSkusList(List<String> skus) {
            this.skus = skus;
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skus);
        }
    }
}
