// Stand-in for com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient (AWS SDK for Android, not served here).
// The real service cannot be reached from this machine; the stand-in DynamoDBMapper does the storing, and the
// client only carries the credentials provider it was made with.
package com.amazonaws.services.dynamodbv2;

import com.amazonaws.auth.AWSCredentialsProvider;

public class AmazonDynamoDBClient {
    private final AWSCredentialsProvider credentialsProvider;

    public AmazonDynamoDBClient(AWSCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }
}
