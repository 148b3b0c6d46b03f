// Stand-in for the Tencent COS SDK's credential classes (com.tencent.qcloud.core, read here as l.n.b.a), which are not served: only the members this app calls.
package l.n.b.a.c;

/** SessionQCloudCredentials: a temporary key pair with its session token and time span (Unix seconds). */
public class s_2 implements j_2 {

    public final String secretId;
    public final String secretKey;
    public final String token;
    public final long startTime;
    public final long expiredTime;

    public s_2(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }
}
