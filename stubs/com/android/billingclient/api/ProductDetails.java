// Stand-in for Google Play Billing (com.android.billingclient.api): a product as the store lists it.
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String title;
    private final String description;
    private final PricingPhase price;

    ProductDetails(String productId, String productType, String title, String description, long priceAmountMicros, String currency) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.description = description;
        this.price = new PricingPhase(priceAmountMicros, currency);
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** Subscriptions have one base-plan offer (no offer id) with one pricing phase; in-app products have none. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        if (!BillingClient.ProductType.SUBS.equals(productType)) {
            return null;
        }
        // The offer token here is built from the product id, while Play Billing hands back an
        // opaque token issued by the store.
        return Collections.singletonList(new SubscriptionOfferDetails("offer-" + productId, price));
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        if (!BillingClient.ProductType.INAPP.equals(productType)) {
            return null;
        }
        return new OneTimePurchaseOfferDetails(price);
    }

    @Override
    public String toString() {
        return "ProductDetails{" + productId + ", " + productType + ", " + price.getFormattedPrice() + "}";
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhase phase) {
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(Collections.singletonList(phase));
        }

        public String getOfferId() {
            return null;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(List<PricingPhase> list) {
            this.list = list;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return list;
        }
    }

    public static final class PricingPhase {
        private final long priceAmountMicros;
        private final String currency;

        PricingPhase(long priceAmountMicros, String currency) {
            this.priceAmountMicros = priceAmountMicros;
            this.currency = currency;
        }

        public String getPriceCurrencyCode() {
            return currency;
        }

        public String getFormattedPrice() {
            return format(priceAmountMicros, currency);
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }
    }

    public static final class OneTimePurchaseOfferDetails {
        private final PricingPhase price;

        OneTimePurchaseOfferDetails(PricingPhase price) {
            this.price = price;
        }

        public String getPriceCurrencyCode() {
            return price.getPriceCurrencyCode();
        }

        public String getFormattedPrice() {
            return price.getFormattedPrice();
        }

        public long getPriceAmountMicros() {
            return price.getPriceAmountMicros();
        }
    }

    static String format(long micros, String currency) {
        // Formats the micros in US style here, while Play Billing returns a price string that the
        // store has already formatted.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(currency));
        return format.format(micros / 1e6);
    }
}
