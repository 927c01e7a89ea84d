/*
 * Pairs a price text with its billing ProductDetails and orders instances by natural-order
 * comparison of the price text alone. The product details play no part in the ordering.
 */
package eu.ralvavik.lansavik.models;

import com.android.billingclient.api.ProductDetails;

import eu.ralvavik.lansavik.utils.NaturalOrderComparator;

public class PriceDetail implements Comparable<PriceDetail> {
    private final String price;
    private final ProductDetails productDetail;

    public PriceDetail(String price, ProductDetails productDetail) {
        this.price = price;
        this.productDetail = productDetail;
    }
    @Override
    public int compareTo(PriceDetail rhs) {
        return NaturalOrderComparator.s_compare(this.price, rhs.price);
    }
    public String getPrice() {
        return price;
    }

    public ProductDetails getProductDetail() {
        return productDetail;
    }
}
