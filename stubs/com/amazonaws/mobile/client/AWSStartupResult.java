// Stand-in for com.amazonaws.mobile.client.AWSStartupResult (AWS mobile client, not served here): what
// AWSStartupHandler.onComplete receives once the client is set up.
package com.amazonaws.mobile.client;

public class AWSStartupResult {
    AWSStartupResult() {
    }
}
