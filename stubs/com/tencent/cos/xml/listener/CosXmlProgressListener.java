// Stand-in for the Tencent COS SDK (com.tencent.cos.xml), which is not served: only the members this app calls.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {

    /** Bytes sent so far, of the whole. */
    void onProgress(long complete, long target);
}
