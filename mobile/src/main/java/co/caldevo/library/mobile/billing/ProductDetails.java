package co.caldevo.library.mobile.billing;

/**
 * An in-app product as the store offers it: its SKU and its price, formatted for display.
 */
public class ProductDetails {

    private final String mProductId;
    private final String mPrice;

    public ProductDetails(String productId, String price) {
        mProductId = productId;
        mPrice = price;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getPrice() {
        return mPrice;
    }
}
