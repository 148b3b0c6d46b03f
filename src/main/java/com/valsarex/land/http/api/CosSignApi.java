/*
 * Request for file/cosSign; it does not implement IRequestType, so the library's default body type
 * applies. Bean holds bucket, region, credential fields and int start and expiry times.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;

public final class CosSignApi implements IRequestApi {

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
