/*
 * Maps one token entry in a DynamoDB table keyed by userId plus type, and carries the same three
 * strings across Android Parcels. The mapper builds instances with the no-arg constructor and
 * setters, while callers can use the three-argument constructor instead. writeToParcel and the
 * Parcel constructor share one field order that must stay in step.
 */
package com.ralbenex.photoretouch.nosql;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

@DynamoDBTable(tableName = "knockoutandroid-mobilehub-417936383-tokenCode")

public class TokenCodeDO implements Parcelable {
    /**
     * The argument order is user id, token id, type, which differs from both the key order and the
     * parcel order. Swapping the last two arguments stores the token string as the range key.
     */
    public TokenCodeDO(final String _userId, final String _tokenid, final String _type) {
        this._userId = _userId;
        this._type = _type;
        this._tokenid = _tokenid;
    }

    public TokenCodeDO() {
    }

    private String _userId;

    private String _type;

    private String _tokenid;

    @DynamoDBHashKey(attributeName = "userId")
    @DynamoDBAttribute(attributeName = "userId")
    public String getUserId() {
        return _userId;
    }

    public void setUserId(final String _userId) {
        this._userId = _userId;
    }

    /**
     * Range key: together with userId it forms the item key. One user can therefore hold one item
     * per distinct type value, and saving the same pair again replaces that item.
     */
    @DynamoDBRangeKey(attributeName = "type")
    @DynamoDBAttribute(attributeName = "type")
    public String getType() {
        return _type;
    }

    public void setType(final String _type) {
        this._type = _type;
    }
    @DynamoDBAttribute(attributeName = "tokenid")
    public String getTokenid() {
        return _tokenid;
    }

    public void setTokenid(final String _tokenid) {
        this._tokenid = _tokenid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order is userId, type, tokenid; the Parcel constructor reads the strings back by
        // position in that same order.
        dest.writeString(_userId);
        dest.writeString(_type);
        dest.writeString(_tokenid);
    }

    protected TokenCodeDO(final Parcel in) {
        this._userId = in.readString();
        this._type = in.readString();
        this._tokenid = in.readString();
    }

    public static final Parcelable.Creator<TokenCodeDO> CREATOR = new Parcelable.Creator<TokenCodeDO>() {
        @Override
        public TokenCodeDO createFromParcel(final Parcel source) {
            return new TokenCodeDO(source);
        }

        @Override
        public TokenCodeDO[] newArray(final int size) {
            return new TokenCodeDO[size];
        }
    };
}
