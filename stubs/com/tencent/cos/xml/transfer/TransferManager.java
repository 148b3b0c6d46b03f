// Stand-in for the Tencent COS SDK (com.tencent.cos.xml), which is not served: only the members this app calls.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {

    private final CosXmlService mService;

    /**
     * The config is ignored here, whereas the SDK takes its upload part sizes from it.
     */
    public TransferManager(CosXmlService service, TransferConfig config) {
        mService = service;
    }

    /** Starts copying the file at srcPath to the object cosPath of the bucket; uploadId (resuming) is not used. */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(mService, bucket, cosPath, srcPath);
        task.start();
        return task;
    }
}
