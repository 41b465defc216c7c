// Stand-in for Play Billing 8's BillingClient (com.android.billingclient.api). The library talks to
// the Play Store service, which is not on this machine, so this client answers on its own: it
// connects at once, lists the products asked for from a small catalogue (Catalogue; unknown ids are
// left out), owns nothing, and ends every purchase flow with USER_CANCELED and no purchase. Only a
// test may make it sell, by setting testStore. Every answer is posted to the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BillingClient {

    /** Decides whether a purchase flow sells. Only tests set one. */
    public interface TestStore {
        boolean sells(ProductDetails productDetails, String offerToken);
    }

    /** Null in the app: then no purchase flow sells. */
    @VisibleForTesting
    public static TestStore testStore;

    // Tokens of the purchases made, with whether each is acknowledged, shared by all clients.
    private static final Map<String, Purchase> PURCHASES = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        connected = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!connected) {
            mainHandler.post(() -> responseListener.onProductDetailsResponse(
                    disconnected(), new QueryProductDetailsResult(Collections.emptyList())));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = Catalogue.find(product.productId, product.productType);
            if (details != null) found.add(details);
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(
                result(BillingResponseCode.OK, ""), new QueryProductDetailsResult(found)));
    }

    /**
     * Returns whether the flow could start; how it ends goes to the PurchasesUpdatedListener:
     * USER_CANCELED with no purchase, unless a test's store sells.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) return disconnected();
        BillingFlowParams.ProductDetailsParams item = params.productDetailsParamsList.get(0);
        ProductDetails details = item.productDetails;
        if (Catalogue.find(details.getProductId(), details.productType()) != details
                || details.findOffer(item.offerToken) == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "Offer token does not match the product.");
        }
        TestStore store = testStore;
        if (store != null && store.sells(details, item.offerToken)) {
            Purchase purchase;
            synchronized (PURCHASES) {
                String token = "stand-in-purchase-" + (PURCHASES.size() + 1) + ":" + details.getProductId();
                purchase = new Purchase(details.getProductId(), token, Purchase.PurchaseState.PURCHASED);
                PURCHASES.put(token, purchase);
            }
            mainHandler.post(() -> listener.onPurchasesUpdated(
                    result(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
        } else {
            mainHandler.post(() -> listener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "The purchase flow ended without a purchase."), null));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult answer;
        if (!connected) {
            answer = disconnected();
        } else {
            synchronized (PURCHASES) {
                Purchase purchase = PURCHASES.get(params.purchaseToken);
                if (purchase == null) {
                    answer = result(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token.");
                } else {
                    purchase.acknowledged = true;
                    answer = result(BillingResponseCode.OK, "");
                }
            }
        }
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(answer));
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not connected.");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }
}
