// Stand-in for com.amazonaws.auth.AWSCredentialsProvider (AWS SDK for Android, not served here). The stand-in
// store keeps its items on the device and needs no credentials; the provider is only handed along.
package com.amazonaws.auth;

public interface AWSCredentialsProvider {
}
