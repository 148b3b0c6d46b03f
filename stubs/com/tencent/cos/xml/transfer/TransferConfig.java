// Stand-in for the Tencent COS SDK (com.tencent.cos.xml), which is not served: only the members this app calls.
package com.tencent.cos.xml.transfer;

/** Transfer settings; the local stand-in has none. */
public class TransferConfig {

    private TransferConfig() {}

    public static class Builder {

        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
