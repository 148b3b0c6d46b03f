// Stand-in for the Tencent COS SDK (com.tencent.cos.xml), which is not served: only the members this app calls.
package com.tencent.cos.xml.exception;

/** An upload refused by the storage service; the local stand-in never refuses. */
public class CosXmlServiceException extends Exception {
}
