// Stand-in for Google Play Billing BillingClient: connects and answers unpaid (no purchases).
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    /** Purchases the store holds; empty unless a test's own call adds one (addTestPurchase). */
    private static final List<Purchase> owned = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient() {
    }

    /** For tests only: the next queries answer with this purchase as well. */
    public static synchronized void addTestPurchase(Purchase purchase) {
        owned.add(purchase);
    }

    /** For tests only: forget every purchase added. */
    public static synchronized void clearTestPurchases() {
        owned.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always reports code 0 on the main thread and never calls onBillingServiceDisconnected,
     * unlike the library, whose setup can fail or drop.
     */
    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        main.post(() -> listener.onBillingSetupFinished(new BillingResult(0, "")));
    }

    public void endConnection() {
        connected = false;
    }

    /**
     * The product type in params is ignored, so every stored purchase comes back, where the
     * library returns only those of the asked type.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClient.class) {
            purchases.addAll(owned);
        }
        main.post(() -> listener.onQueryPurchasesResponse(result(), connected ? purchases : new ArrayList<>()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.acknowledge();
                }
            }
        }
        main.post(() -> listener.onAcknowledgePurchaseResponse(result()));
    }

    private BillingResult result() {
        return connected ? new BillingResult(0, "") : new BillingResult(-1, "Service disconnected.");
    }

    public interface ProductType {
        String SUBS = "subs";
    }

    /** Nothing is bought through this stand-in, so the purchases-updated listener is never called. */
    public static final class Builder {
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
