// Stand-in for com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBQueryExpression (AWS DynamoDB
// mapper, not served here): a query on the table's hash key, or on an index's hash key, by example object.
// Reads on the device store are always consistent, so the consistent-read flag changes nothing.
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

public class DynamoDBQueryExpression<T> {
    private String indexName;
    private boolean consistentRead = true;
    private T hashKeyValues;

    public DynamoDBQueryExpression<T> withIndexName(String indexName) {
        this.indexName = indexName;
        return this;
    }

    public DynamoDBQueryExpression<T> withConsistentRead(boolean consistentRead) {
        this.consistentRead = consistentRead;
        return this;
    }

    public DynamoDBQueryExpression<T> withHashKeyValues(T hashKeyValues) {
        this.hashKeyValues = hashKeyValues;
        return this;
    }

    String getIndexName() {
        return indexName;
    }

    T getHashKeyValues() {
        return hashKeyValues;
    }
}
