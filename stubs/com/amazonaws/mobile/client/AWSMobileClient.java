// Stand-in for com.amazonaws.mobile.client.AWSMobileClient (AWS mobile client, not served here). The account
// and config service cannot be reached from this machine: initialize(...).execute() keeps the Context in an
// AWSConfiguration (the stand-in DynamoDBMapper stores the tables under its files dir) and reports
// onComplete to the handler, on the calling thread. The credentials provider is this client itself.
package com.amazonaws.mobile.client;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;

public final class AWSMobileClient implements AWSCredentialsProvider {
    private static AWSMobileClient instance;

    private volatile AWSConfiguration configuration;

    private AWSMobileClient() {
    }

    public static synchronized AWSMobileClient getInstance() {
        if (instance == null) {
            instance = new AWSMobileClient();
        }
        return instance;
    }

    public Initializer initialize(Context context, AWSStartupHandler handler) {
        return new Initializer(context, handler);
    }

    public AWSCredentialsProvider getCredentialsProvider() {
        return this;
    }

    public AWSConfiguration getConfiguration() {
        return configuration;
    }

    /** What initialize returns: execute() sets the client up and reports to the handler. */
    public final class Initializer {
        private final Context context;
        private final AWSStartupHandler handler;

        Initializer(Context context, AWSStartupHandler handler) {
            this.context = context;
            this.handler = handler;
        }

        public void execute() {
            synchronized (AWSMobileClient.this) {
                if (configuration == null) {
                    configuration = new AWSConfiguration(context);
                }
            }
            if (handler != null) {
                handler.onComplete(new AWSStartupResult());
            }
        }
    }
}
