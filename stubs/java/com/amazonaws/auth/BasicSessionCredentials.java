// Stand-in for the AWS Android SDK's temporary (session) credentials.
package com.amazonaws.auth;

public class BasicSessionCredentials {
    public final String accessKeyId;
    public final String secretKey;
    public final String sessionToken;

    public BasicSessionCredentials(String accessKeyId, String secretKey, String sessionToken) {
        this.accessKeyId = accessKeyId;
        this.secretKey = secretKey;
        this.sessionToken = sessionToken;
    }
}
