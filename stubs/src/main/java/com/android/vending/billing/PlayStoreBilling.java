package com.android.vending.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Play Store's in-app billing service (not rebuilt). Its catalogue is empty until
 * a run or a test adds products with their prices; it answers no purchases, and a purchase request
 * ends unpaid. Only a test's own call to markBoughtForTest makes a product bought. Its state
 * belongs to the app process: it starts anew with a new Application.
 */
public final class PlayStoreBilling {

    private static Context sApplication;
    private static final Map<String, String> sCatalogue = new LinkedHashMap<>();
    private static final Set<String> sBought = new HashSet<>();
    private static final List<String> sPurchaseRequests = new ArrayList<>();

    private PlayStoreBilling() {
    }

    public static void addProduct(Context context, String sku, String price) {
        forApplication(context);
        sCatalogue.put(sku, price);
    }

    /**
     * For tests only: marks a product as bought.
     */
    public static void markBoughtForTest(Context context, String sku) {
        forApplication(context);
        sBought.add(sku);
    }

    /**
     * The price of each asked product that the catalogue has, by SKU.
     */
    public static Map<String, String> getPrices(Context context, List<String> skus) {
        forApplication(context);
        Map<String, String> prices = new LinkedHashMap<>();
        for (String sku : skus) {
            if (sCatalogue.containsKey(sku)) {
                prices.put(sku, sCatalogue.get(sku));
            }
        }
        return prices;
    }

    public static Set<String> getPurchases(Context context) {
        forApplication(context);
        return new HashSet<>(sBought);
    }

    /**
     * Starts a purchase; it always ends unpaid.
     *
     * @return whether the product was paid for
     */
    public static boolean purchase(Context context, String sku) {
        forApplication(context);
        sPurchaseRequests.add(sku);
        return false;
    }

    public static List<String> getPurchaseRequests(Context context) {
        forApplication(context);
        return new ArrayList<>(sPurchaseRequests);
    }

    private static void forApplication(Context context) {
        Context application = context.getApplicationContext();
        if (application != sApplication) {
            sApplication = application;
            sCatalogue.clear();
            sBought.clear();
            sPurchaseRequests.clear();
        }
    }
}
