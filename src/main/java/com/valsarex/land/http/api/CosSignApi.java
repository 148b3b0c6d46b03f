package com.valsarex.land.http.api;

import l.k.d.i.c;

/**
 * Uses the default request type; the response carries temporary storage credentials with start and
 * expiry times.
 */
public final class CosSignApi implements c {

    public final static class Bean{
        public String bucketName;
        public String regionName;
        public String secretId;
        public String secretKey;
        public int expiredTime;
        public int startTime;
        public String sessionToken;
    }

    @Override
    public String getApi() {
        return "file/cosSign";
    }
}
