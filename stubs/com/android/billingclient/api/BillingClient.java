// Stand-in for Google Play Billing (not the real library): the connection always succeeds, the
// billing config carries the device's country, and no purchase ever happens (unpaid). Answers
// come on the main thread.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener listener) {
        mainHandler.post(() -> listener.onBillingConfigResponse(new BillingResult(BillingResponseCode.OK, ""),
                new BillingConfig(Locale.getDefault().getCountry())));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
