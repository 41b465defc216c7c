// Part of the Play Billing stand-in (see BillingClient): the store's product catalogue. It holds the
// subscriptions the app's paywalls and gift offer ask for, with their offers and prices in USD.
package com.android.billingclient.api;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

final class Catalogue {
    private static final Map<String, ProductDetails> PRODUCTS = new HashMap<>();

    static {
        subscription("new_week_subscription", "weekly", "free-trial", "P3D", 4_990_000L, "P1W");
        subscription("new_yearly_subscription", "yearly", null, null, 29_990_000L, "P1Y");
        subscription("new_3_month_subscription", "three-months", "trial-14-day", "P14D", 14_990_000L, "P3M");
        subscription("com.garringtone.month", "monthly", "free-trial", "P3D", 6_990_000L, "P1M");
        subscription("com.garringtone.year", "yearly", null, null, 39_990_000L, "P1Y");
    }

    private Catalogue() {
    }

    /**
     * A subscription with its base plan and, when offerId is given, a free-trial offer listed
     * before it: a free phase of trialPeriod, then the base plan's price.
     */
    private static void subscription(String productId, String basePlanId, String offerId,
                                     String trialPeriod, long priceMicros, String period) {
        ProductDetails.PricingPhase paid = new ProductDetails.PricingPhase(priceMicros, "USD", period);
        ProductDetails.SubscriptionOfferDetails basePlan =
                new ProductDetails.SubscriptionOfferDetails(productId, basePlanId, null, Arrays.asList(paid));
        ProductDetails details;
        if (offerId == null) {
            details = new ProductDetails(productId, BillingClient.ProductType.SUBS, Arrays.asList(basePlan));
        } else {
            ProductDetails.PricingPhase free = new ProductDetails.PricingPhase(0L, "USD", trialPeriod);
            ProductDetails.SubscriptionOfferDetails trial = new ProductDetails.SubscriptionOfferDetails(
                    productId, basePlanId, offerId, Arrays.asList(free, paid));
            details = new ProductDetails(productId, BillingClient.ProductType.SUBS, Arrays.asList(trial, basePlan));
        }
        PRODUCTS.put(productId, details);
    }

    /** Null for an id the store does not sell or a type that does not match. */
    static ProductDetails find(String productId, String productType) {
        ProductDetails details = PRODUCTS.get(productId);
        if (details == null || !details.productType().equals(productType)) return null;
        return details;
    }
}
