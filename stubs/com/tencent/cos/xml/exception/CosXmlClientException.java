// Stand-in for the Tencent COS SDK (com.tencent.cos.xml), which is not served: only the members this app calls.
package com.tencent.cos.xml.exception;

/** An upload failed on this side (no credentials, unreadable file, unwritable folder). */
public class CosXmlClientException extends Exception {

    public CosXmlClientException(Throwable cause) {
        super(cause);
    }
}
