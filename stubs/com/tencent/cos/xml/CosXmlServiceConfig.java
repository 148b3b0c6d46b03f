// Stand-in for the Tencent COS SDK (com.tencent.cos.xml), which is not served: only the members this app calls.
package com.tencent.cos.xml;

/** Region and scheme of the storage service; the local store uses neither. */
public class CosXmlServiceConfig {

    private CosXmlServiceConfig() {}

    public static class Builder {

        public Builder setRegion(String region) {
            return this;
        }

        public Builder isHttps(boolean https) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
