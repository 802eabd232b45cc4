package co.caldevo.library.mobile.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import co.caldevo.library.mobile.billing.ProductDetails;

import com.android.vending.billing.PlayStoreBilling;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

/**
 * Base of a phone app's main activity: a Wearable client that is connected while the activity is
 * started, and the in-app products of the store.
 */
public abstract class SmartWatchActivity extends Activity {

    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    protected abstract String getFlurryKey();

    /**
     * @return The SKUs of the in-app products this app sells.
     */
    protected abstract ArrayList<String> getAvailableInAppProducts();

    /**
     * Loads the details of the available products and the bought ones, then calls
     * onProductsLoaded.
     */
    protected void requestInAppBilling() {
        ArrayList<ProductDetails> products = new ArrayList<ProductDetails>();
        for (Map.Entry<String, String> price : PlayStoreBilling.getPrices(this, getAvailableInAppProducts()).entrySet()) {
            products.add(new ProductDetails(price.getKey(), price.getValue()));
        }
        onProductsLoaded(products, new HashSet<String>(PlayStoreBilling.getPurchases(this)));
    }

    protected void onProductsLoaded(ArrayList<ProductDetails> products, HashSet<String> boughtProducts) {
        // nothing to do
    }

    /**
     * Starts the purchase of a product; once it is paid for, the products are loaded again.
     */
    public void buyItem(String sku) {
        if (PlayStoreBilling.purchase(this, sku)) {
            requestInAppBilling();
        }
    }
}
