package app.constants;

import l.n.b.a.c.j_2;
import l.n.b.a.c.s_2;

/**
 * Temporary credential holder; the field initialisers are overwritten by the constructor, so only
 * the passed values reach c().
 */
public class TempCredentialConfig extends l.n.b.a.c.b {
    public String secretId = "临时密钥 secretId";
    public String secretKey = "临时密钥 secretKey";
    /**
     * Times are whole numbers of the same magnitude as Unix seconds; startTime must not be later
     * than expireTime.
     */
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
    public j_2 c() throws l.n.b.a.d.b {
        // Builds a fresh credential object from the current field values on every call.
        return new s_2(this.secretId, this.secretKey, this.token, this.startTime, this.expireTime);
    }
}
