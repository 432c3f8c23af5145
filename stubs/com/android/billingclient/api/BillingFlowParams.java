// Stand-in for Google Play Billing's com.android.billingclient.api.BillingFlowParams (not served
// by a registry): only the members this app calls. The offline store refuses every flow, so what
// is offered is not kept.
package com.android.billingclient.api;

public final class BillingFlowParams {
    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
