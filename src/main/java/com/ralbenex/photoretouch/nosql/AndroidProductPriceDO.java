/*
 * Maps one row of the product-price DynamoDB table for DynamoDBMapper. Each row is keyed by
 * product name and holds original and current prices, English and Chinese tags and an update time.
 * AWSProvider.getNetworkPrice loads the row for one product and stores it through PrefHelper.
 */
package com.ralbenex.photoretouch.nosql;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

@DynamoDBTable(tableName = "knockoutandroid-mobilehub-417936383-android_product_price")

public class AndroidProductPriceDO {
    private String _productName;
    /**
     * All prices are strings as stored, so callers must parse them before doing any arithmetic.
     */
    private String _originalPrice;
    private String _price;
    private String _tagEn;
    private String _tagZh;
    private String _updateTime;

    @DynamoDBAttribute(attributeName = "productName")
    @DynamoDBHashKey(attributeName = "productName")
    public String getProductName() {
        return _productName;
    }

    public void setProductName(final String _productName) {
        this._productName = _productName;
    }
    /**
     * Stored attribute names use snake case while the properties use camel case, and the mapper
     * links them only through attributeName. Renaming a getter is harmless, but changing
     * attributeName points the property at a different column.
     */
    @DynamoDBAttribute(attributeName = "original_price")
    public String getOriginalPrice() {
        return _originalPrice;
    }

    public void setOriginalPrice(final String _originalPrice) {
        this._originalPrice = _originalPrice;
    }
    @DynamoDBAttribute(attributeName = "price")
    public String getPrice() {
        return _price;
    }

    public void setPrice(final String _price) {
        this._price = _price;
    }
    @DynamoDBAttribute(attributeName = "tag_en")
    public String getTagEn() {
        return _tagEn;
    }

    public void setTagEn(final String _tagEn) {
        this._tagEn = _tagEn;
    }
    @DynamoDBAttribute(attributeName = "tag_zh")
    public String getTagZh() {
        return _tagZh;
    }

    public void setTagZh(final String _tagZh) {
        this._tagZh = _tagZh;
    }
    @DynamoDBAttribute(attributeName = "update_time")
    public String getUpdateTime() {
        return _updateTime;
    }

    public void setUpdateTime(final String _updateTime) {
        this._updateTime = _updateTime;
    }

}
