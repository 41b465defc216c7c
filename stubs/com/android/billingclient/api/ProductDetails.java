// Stand-in for Play Billing's ProductDetails: see BillingClient. Built by the stand-in's Catalogue;
// prices are formatted for the device's locale, as the store does.
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    ProductDetails(String productId, String productType, List<SubscriptionOfferDetails> offers) {
        this.productId = productId;
        this.productType = productType;
        this.subscriptionOfferDetails = Collections.unmodifiableList(offers);
    }

    public String getProductId() {
        return productId;
    }

    String productType() {
        return productType;
    }

    /** Offers first, the base plan (no offer id) last. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    SubscriptionOfferDetails findOffer(String offerToken) {
        for (SubscriptionOfferDetails offer : subscriptionOfferDetails) {
            if (offer.getOfferToken().equals(offerToken)) return offer;
        }
        return null;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId='" + productId + "', type='" + productType
                + "', offers=" + subscriptionOfferDetails + "}";
    }

    public static final class SubscriptionOfferDetails {
        private final String offerId;
        private final String offerToken;
        private final PricingPhases pricingPhases;

        /**
         * Play Billing's offer tokens are opaque strings from the store; this stub builds one from
         * the ids and keeps no base plan id, so there is no getBasePlanId.
         */
        SubscriptionOfferDetails(String productId, String basePlanId, String offerId, List<PricingPhase> phases) {
            this.offerId = offerId;
            // The token names the product, plan and offer it buys, so a flow can check it.
            this.offerToken = productId + ":" + basePlanId + ":" + (offerId == null ? "base" : offerId);
            this.pricingPhases = new PricingPhases(phases);
        }

        /** Null for the base plan. */
        public String getOfferId() {
            return offerId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }

        @Override
        public String toString() {
            return "Offer{id=" + offerId + ", phases=" + pricingPhases.getPricingPhaseList() + "}";
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = Collections.unmodifiableList(new ArrayList<>(pricingPhaseList));
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String billingPeriod;

        /**
         * Play Billing's PricingPhase also reports its billing period, cycle count and recurrence
         * mode; this stub keeps the period only for toString.
         */
        PricingPhase(long priceAmountMicros, String priceCurrencyCode, String billingPeriod) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.billingPeriod = billingPeriod;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        /** A free phase reads "Free", as the store shows it. */
        public String getFormattedPrice() {
            if (priceAmountMicros == 0) return "Free";
            // Unlike Play Billing, which returns the store's ready string, this stub formats anew
            // on each call.
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
            format.setCurrency(Currency.getInstance(priceCurrencyCode));
            return format.format(priceAmountMicros / 1_000_000.0);
        }

        @Override
        public String toString() {
            return "PricingPhase{" + getFormattedPrice() + " per " + billingPeriod + "}";
        }
    }
}
