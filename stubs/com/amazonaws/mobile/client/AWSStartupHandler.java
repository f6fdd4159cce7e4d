// Stand-in for com.amazonaws.mobile.client.AWSStartupHandler (AWS mobile client, not served here).
package com.amazonaws.mobile.client;

public interface AWSStartupHandler {
    void onComplete(AWSStartupResult awsStartupResult);
}
