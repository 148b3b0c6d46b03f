// Stand-in for the Tencent COS SDK's credential classes (com.tencent.qcloud.core), which are not served: only the members this app calls.
package com.tencent.qcloud.core.auth;

/** A temporary key pair with its session token and time span (Unix seconds). */
public class SessionQCloudCredentials implements QCloudLifecycleCredentials {

    public final String secretId;
    public final String secretKey;
    public final String token;
    public final long startTime;
    public final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }
}
