/*
 * Maps one row of the configuration-switch DynamoDB table for DynamoDBMapper: a name that serves
 * as the hash key, a Boolean switch and a free-form string value. The mapper reads and writes the
 * row through the annotated getters and matching setters, and AWSProvider.getShowGuide loads one
 * row by name.
 */
package com.ralbenex.photoretouch.nosql;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

@DynamoDBTable(tableName = "knockoutandroid-mobilehub-417936383-AndroidConfigSwitch")

public class AndroidConfigSwitchDO {
    private String _name;
    /**
     * Boxed Boolean, so an attribute absent from the row stays null rather than false.
     */
    private Boolean _switch;
    private String _value;

    @DynamoDBAttribute(attributeName = "name")
    @DynamoDBHashKey(attributeName = "name")
    public String getName() {
        return _name;
    }

    public void setName(final String _name) {
        this._name = _name;
    }
    @DynamoDBAttribute(attributeName = "switch")
    public Boolean getSwitch() {
        return _switch;
    }

    public void setSwitch(final Boolean _switch) {
        this._switch = _switch;
    }
    @DynamoDBAttribute(attributeName = "value")
    public String getValue() {
        return _value;
    }

    public void setValue(final String _value) {
        this._value = _value;
    }

}
