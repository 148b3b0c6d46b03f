/*
 * Supplies one fixed set of temporary cloud credentials to the Tencent Cloud SDK provider base
 * class. The constructor stores the key pair, session token and validity window.
 * fetchNewCredentials() then wraps those same stored values, so repeated fetches give equal
 * credentials.
 */
package app.constants;

import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

/**
 * Temporary credential holder; the field initialisers are overwritten by the constructor, so only
 * the passed values reach fetchNewCredentials().
 */
public class TempCredentialConfig extends com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider {
    public String secretId = "临时密钥 secretId";
    public String secretKey = "临时密钥 secretKey";
    public long expireTime = 1556183496;
    public long startTime = 1556182000;
    public String token = "临时密钥 TOKEN";

    public TempCredentialConfig(String secretId, String secretKey, String token, long startTime, long expireTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = startTime;
        this.expireTime = expireTime;
    }

    @Override
    public QCloudLifecycleCredentials fetchNewCredentials() throws com.tencent.qcloud.core.common.QCloudClientException {
        // Builds a new credentials object from the stored fields on every call; this class caches
        // nothing itself.
        return new SessionQCloudCredentials(this.secretId, this.secretKey, this.token, this.startTime, this.expireTime);
    }
}
