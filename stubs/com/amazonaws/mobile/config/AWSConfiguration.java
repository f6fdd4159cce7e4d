// Stand-in for com.amazonaws.mobile.config.AWSConfiguration (AWS mobile client, not served here). The real
// service cannot be reached from this machine, so the configuration carries no endpoints: it only carries the
// app's Context, under whose files dir the stand-in DynamoDBMapper keeps the tables.
package com.amazonaws.mobile.config;

import android.content.Context;

public class AWSConfiguration {
    private final Context context;

    public AWSConfiguration(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
