// Stand-in for Google Play Billing (not the real library): the parameters of a billing config request.
package com.android.billingclient.api;

public class GetBillingConfigParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public GetBillingConfigParams build() {
            return new GetBillingConfigParams();
        }
    }
}
