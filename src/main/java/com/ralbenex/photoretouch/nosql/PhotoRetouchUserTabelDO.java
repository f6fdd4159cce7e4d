/*
 * Holds one user record that the DynamoDB mapper reads and writes through the annotated getters,
 * and that Android can pass between components as a Parcel. Each stored attribute has a private
 * field, a getter carrying the mapping annotation and a plain setter, and the mapper keys the item
 * by the mail attribute. The same seventeen fields are flattened in writeToParcel and rebuilt in
 * the Parcel constructor in one fixed order. Adding, removing or reordering a field therefore
 * means changing both of those methods, toString and the getter/setter pair together.
 */
package com.ralbenex.photoretouch.nosql;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

/**
 * The mapper sends every load, save or query of this type to the table named here, so changing the
 * string points the class at a different table.
 */
@DynamoDBTable(tableName = "knockoutandroid-mobilehub-417936383-PhotoRetouchUserTabel")

public class PhotoRetouchUserTabelDO implements Parcelable {

    /**
     * Partition key of the item; it must be set before a save or load, because the mapper
     * addresses the item by it.
     */
    private String _mail;

    private String _answerone;

    private String _answerthree;

    private String _answertwo;

    private String _area;

    private String _hwId;

    /**
     * Numeric and flag attributes are boxed Double and Boolean, so an attribute absent from the
     * item can stay null instead of becoming 0 or false.
     */
    private Double _limit;

    private Boolean _monthVip;

    private String _password;

    private Boolean _permanentVip;

    private Boolean _quarterVip;

    private Double _questions;

    private String _uploadBaseUri;

    /**
     * The only field with a default. An object made with the no-arg constructor reports false here
     * until set, while the other Boolean flags start as null. A Parcel read still overwrites it
     * with whatever was written, null included.
     */
    private Boolean _vip = false;

    private String _vipEndTime;

    private String _vipStartTime;

    private Boolean _yearVip;

    /**
     * The hash-key annotation on the getter makes mail the item's key. The mapper reads
     * annotations from getters and pairs each one with the setter of the same property name.
     */
    @DynamoDBHashKey(attributeName = "mail")
    @DynamoDBAttribute(attributeName = "mail")
    public String getMail() {
        return _mail;
    }

    public void setMail(final String _mail) {
        this._mail = _mail;
    }

    @DynamoDBAttribute(attributeName = "answerone")
    public String getAnswerone() {
        return _answerone;
    }

    public void setAnswerone(final String _answerone) {
        this._answerone = _answerone;
    }

    @DynamoDBAttribute(attributeName = "answerthree")
    public String getAnswerthree() {
        return _answerthree;
    }

    public void setAnswerthree(final String _answerthree) {
        this._answerthree = _answerthree;
    }

    @DynamoDBAttribute(attributeName = "answertwo")
    public String getAnswertwo() {
        return _answertwo;
    }

    public void setAnswertwo(final String _answertwo) {
        this._answertwo = _answertwo;
    }

    @DynamoDBAttribute(attributeName = "area")
    public String getArea() {
        return _area;
    }

    public void setArea(final String _area) {
        this._area = _area;
    }

    /**
     * Stored attribute names come from these annotations, not from the Java names, so hw_id,
     * month_vip and the other underscored names must stay exactly as written for existing items to
     * map back onto these fields.
     */
    @DynamoDBAttribute(attributeName = "hw_id")
    public String getHwId() {
        return _hwId;
    }

    public void setHwId(final String _hwId) {
        this._hwId = _hwId;
    }

    @DynamoDBAttribute(attributeName = "limit")
    public Double getLimit() {
        return _limit;
    }

    public void setLimit(final Double _limit) {
        this._limit = _limit;
    }

    @DynamoDBAttribute(attributeName = "month_vip")
    public Boolean getMonthVip() {
        return _monthVip;
    }

    public void setMonthVip(final Boolean _monthVip) {
        this._monthVip = _monthVip;
    }

    @DynamoDBAttribute(attributeName = "password")
    public String getPassword() {
        return _password;
    }

    public void setPassword(final String _password) {
        this._password = _password;
    }

    @DynamoDBAttribute(attributeName = "permanent_vip")
    public Boolean getPermanentVip() {
        return _permanentVip;
    }

    public void setPermanentVip(final Boolean _permanentVip) {
        this._permanentVip = _permanentVip;
    }

    @DynamoDBAttribute(attributeName = "quarter_vip")
    public Boolean getQuarterVip() {
        return _quarterVip;
    }

    public void setQuarterVip(final Boolean _quarterVip) {
        this._quarterVip = _quarterVip;
    }

    @DynamoDBAttribute(attributeName = "questions")
    public Double getQuestions() {
        return _questions;
    }

    /**
     * The parameter name differs from the field, but the mapper pairs the methods by their names,
     * setQuestions with getQuestions, so this still maps to the questions attribute.
     */
    public void setQuestions(final Double _question) {
        this._questions = _question;
    }

    @DynamoDBAttribute(attributeName = "uploadBaseUri")
    public String getUploadBaseUri() {
        return _uploadBaseUri;
    }

    public void setUploadBaseUri(final String _uploadBaseUri) {
        this._uploadBaseUri = _uploadBaseUri;
    }

    @DynamoDBAttribute(attributeName = "vip")
    public Boolean getVip() {
        return _vip;
    }

    public void setVip(final Boolean _vip) {
        this._vip = _vip;
    }

    @DynamoDBAttribute(attributeName = "vip_end_time")
    public String getVipEndTime() {
        return _vipEndTime;
    }

    public void setVipEndTime(final String _vipEndTime) {
        this._vipEndTime = _vipEndTime;
    }

    @DynamoDBAttribute(attributeName = "vip_start_time")
    public String getVipStartTime() {
        return _vipStartTime;
    }

    public void setVipStartTime(final String _vipStartTime) {
        this._vipStartTime = _vipStartTime;
    }

    @DynamoDBAttribute(attributeName = "year_vip")
    public Boolean getYearVip() {
        return _yearVip;
    }

    public void setYearVip(final Boolean _yearVip) {
        this._yearVip = _yearVip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order with no names or count. The Parcel constructor reads them
     * back purely by position, so both lists must stay in the same order.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(_mail);
        dest.writeString(_answerone);
        dest.writeString(_answerthree);
        dest.writeString(_answertwo);
        dest.writeString(_area);
        dest.writeString(_hwId);
        // writeValue is used for the boxed Double and Boolean fields because it records a type tag
        // and accepts null. A primitive write such as writeDouble would have to unbox the field
        // and would throw on null.
        dest.writeValue(_limit);
        dest.writeValue(_monthVip);
        dest.writeString(_password);
        dest.writeValue(_permanentVip);
        dest.writeValue(_quarterVip);
        dest.writeValue(_questions);
        dest.writeString(_uploadBaseUri);
        dest.writeValue(_vip);
        dest.writeString(_vipEndTime);
        dest.writeString(_vipStartTime);
        dest.writeValue(_yearVip);
    }

    /**
     * Builds a one-line dump of every field in declaration order. String values are wrapped in
     * single quotes, so a null string shows as 'null' and an empty one as ''.
     */
    @Override
    public String toString() {
        return "PhotoRetouchUserTabelDO{" +
                "_mail='" + _mail + '\'' +
                ", _answerone='" + _answerone + '\'' +
                ", _answerthree='" + _answerthree + '\'' +
                ", _answertwo='" + _answertwo + '\'' +
                ", _area='" + _area + '\'' +
                ", _hwId='" + _hwId + '\'' +
                ", _limit=" + _limit +
                ", _monthVip=" + _monthVip +
                ", _password='" + _password + '\'' +
                ", _permanentVip=" + _permanentVip +
                ", _quarterVip=" + _quarterVip +
                ", _questions=" + _questions +
                ", _uploadBaseUri='" + _uploadBaseUri + '\'' +
                ", _vip=" + _vip +
                ", _vipEndTime='" + _vipEndTime + '\'' +
                ", _vipStartTime='" + _vipStartTime + '\'' +
                ", _yearVip=" + _yearVip +
                '}';
    }

    /**
     * The mapper needs this no-arg constructor to create an empty instance and fill it through the
     * setters; the CREATOR uses the Parcel constructor instead.
     */
    public PhotoRetouchUserTabelDO() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote: six strings, then limit, monthVip,
     * password, permanentVip, quarterVip, questions, uploadBaseUri, vip, the two time strings and
     * yearVip. A mismatch anywhere shifts every later read onto the wrong field.
     */
    protected PhotoRetouchUserTabelDO(final Parcel in) {
        this._mail = in.readString();
        this._answerone = in.readString();
        this._answerthree = in.readString();
        this._answertwo = in.readString();
        this._area = in.readString();
        this._hwId = in.readString();
        // readValue rebuilds the boxed value from its type tag and gives back null for a null
        // write. The cast to Double holds only while writeToParcel writes a Double in this same
        // slot.
        this._limit = (Double) in.readValue(Double.class.getClassLoader());
        this._monthVip = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this._password = in.readString();
        this._permanentVip = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this._quarterVip = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this._questions = (Double) in.readValue(Double.class.getClassLoader());
        this._uploadBaseUri = in.readString();
        this._vip = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this._vipEndTime = in.readString();
        this._vipStartTime = in.readString();
        this._yearVip = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Parcel readers and Intent extras rebuild instances through this field. Android looks it up
     * by reflection as a public static field named CREATOR, so its name and modifiers cannot
     * change.
     */
    public static final Parcelable.Creator<PhotoRetouchUserTabelDO> CREATOR = new Parcelable.Creator<PhotoRetouchUserTabelDO>() {
        @Override
        public PhotoRetouchUserTabelDO createFromParcel(final Parcel source) {
            return new PhotoRetouchUserTabelDO(source);
        }

        @Override
        public PhotoRetouchUserTabelDO[] newArray(final int size) {
            // Returns an array of nulls of the requested size, which the platform fills when it
            // unparcels an array of this type.
            return new PhotoRetouchUserTabelDO[size];
        }
    };
}
