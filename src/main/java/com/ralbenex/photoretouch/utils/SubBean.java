/*
 * Mutable data holder for one subscription offer shown in the subscription list. It carries two
 * title and two price-tag texts, a price string and a numeric price, the product id and type, two
 * separate "free" markers, and a visibility flag. SubscriptionUtil sets that flag to true to
 * reveal the row and reads product_type when the user continues.
 */
package com.ralbenex.photoretouch.utils;

public class SubBean {
    private String product_id;
    private String price_tag;
    private String sub_title;//标题
    private String sub_title1;//标题
    private String sub_price;//价格
    private String price_tag1;//价格
    /**
     * Numeric form of the price, kept apart from the display strings.
     */
    private double priceValue;
    /**
     * Passed to OnCompleteListener.onSubscription when the selected row is confirmed.
     */
    private int product_type;
    /**
     * The string tag and the boolean isFree are set independently; neither setter updates the
     * other.
     */
    private String free_tag;//是否是免费
    private boolean isFree;//是否是免费
    /**
     * Starts false; SubscriptionUtil's staggered reveal sets it true one row at a time.
     */
    private boolean isShow;//是否显示


    public double getPriceValue() {
        return priceValue;
    }

    public void setPriceValue(double priceValue) {
        this.priceValue = priceValue;
    }

    public String getSub_title1() {
        return sub_title1;
    }

    public void setSub_title1(String sub_title1) {
        this.sub_title1 = sub_title1;
    }

    public String getPrice_tag1() {
        return price_tag1;
    }

    public void setPrice_tag1(String price_tag1) {
        this.price_tag1 = price_tag1;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    /**
     * Leaves product_id, product_type, priceValue, sub_title1 and price_tag1 at null or zero, and
     * isShow false.
     */
    public SubBean(String sub_title, String sub_price, String free_tag, String price_tag, boolean isFree) {
        this.sub_title = sub_title;
        this.sub_price = sub_price;
        this.free_tag = free_tag;
        this.price_tag = price_tag;
        this.isFree = isFree;
    }


    public SubBean() {
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getPrice_tag() {
        return price_tag;
    }

    public void setPrice_tag(String price_tag) {
        this.price_tag = price_tag;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getSub_price() {
        return sub_price;
    }

    public void setSub_price(String sub_price) {
        this.sub_price = sub_price;
    }

    public String getFree_tag() {
        return free_tag;
    }

    public void setFree_tag(String free_tag) {
        this.free_tag = free_tag;
    }


    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }


    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
