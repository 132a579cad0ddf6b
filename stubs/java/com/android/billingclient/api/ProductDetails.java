// Stand-in for Google Play Billing: the details of one product, as the store's catalogue lists them. The catalogue is the
// data file stubs/billing-catalog.json (title, description and price per product id); a product it lacks is named by its
// id, with no price.
package com.android.billingclient.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final String productId;
    private final String productType;

    private static JsonObject catalogue;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    private String listed(String field, String otherwise) {
        try {
            if (catalogue == null) {
                catalogue = JsonParser.parseString(Files.readString(Paths.get("stubs", "billing-catalog.json"))).getAsJsonObject();
            }
            JsonObject entry = catalogue.getAsJsonObject(productId);
            return entry != null && entry.has(field) ? entry.get(field).getAsString() : otherwise;
        } catch (Exception e) {
            return otherwise;
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return listed("title", productId);
    }

    public String getDescription() {
        return listed("description", productId);
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails(listed("price", "")) : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(productType)
                ? Collections.singletonList(new SubscriptionOfferDetails(productId, listed("price", ""))) : null;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId=" + productId + ", productType=" + productType + "}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final String formattedPrice;

        SubscriptionOfferDetails(String productId, String formattedPrice) {
            // The token is built from the product id; the store issues its own opaque tokens.
            this.offerToken = "offer-" + productId;
            this.formattedPrice = formattedPrice;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases(formattedPrice);
        }
    }

    public static final class PricingPhases {
        private final String formattedPrice;

        PricingPhases(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public List<PricingPhase> getPricingPhaseList() {
            // There is always one phase at the listed price; the library can list several, such as
            // a free trial first.
            return Collections.singletonList(new PricingPhase(formattedPrice));
        }
    }

    public static final class PricingPhase {
        private final String formattedPrice;

        PricingPhase(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
