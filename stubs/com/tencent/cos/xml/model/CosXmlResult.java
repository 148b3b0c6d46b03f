// Stand-in for the Tencent COS SDK (com.tencent.cos.xml), which is not served: only the members this app calls.
package com.tencent.cos.xml.model;

/** Where the uploaded object can be read: a file:// URL of the local copy. */
public class CosXmlResult {

    public String accessUrl;
}
