// Stand-in for com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.PaginatedQueryList (AWS DynamoDB
// mapper, not served here): the items a stand-in DynamoDBMapper query found, all in one page, read-only.
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class PaginatedQueryList<T> extends AbstractList<T> {
    private final List<T> items;

    PaginatedQueryList(List<T> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
