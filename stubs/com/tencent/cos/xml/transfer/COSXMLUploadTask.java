// Stand-in for the Tencent COS SDK (com.tencent.cos.xml), which is not served: only the members this app calls.
package com.tencent.cos.xml.transfer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies one file into the local store. The copy runs on the main thread once the caller, which
 * sets the listeners after upload() returns, has let it go; the listeners then hear IN_PROGRESS,
 * the progress, COMPLETED and the result (or FAILED and the error).
 */
public class COSXMLUploadTask extends COSXMLTask {

    private final CosXmlService mService;
    private final String mBucket;
    private final String mCosPath;
    private final String mSrcPath;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        mService = service;
        mBucket = bucket;
        mCosPath = cosPath;
        mSrcPath = srcPath;
    }

    /**
     * The SDK calls these listeners on worker threads and reports progress as it goes; this stub
     * calls them on the main thread and reports progress once.
     */
    void start() {
        new Handler(Looper.getMainLooper()).post(this::run);
    }

    private void run() {
        CosXmlRequest request = new CosXmlRequest(mBucket, mCosPath);
        stateListener.onStateChanged(TransferState.IN_PROGRESS);
        try {
            mService.credentialProvider.fetchNewCredentials();
            File target = new File(new File(mService.root, mBucket), mCosPath);
            target.getParentFile().mkdirs();
            Files.copy(new File(mSrcPath).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            progressListener.onProgress(target.length(), target.length());
            stateListener.onStateChanged(TransferState.COMPLETED);
            COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
            result.accessUrl = Uri.fromFile(target).toString();
            resultListener.onSuccess(request, result);
        } catch (QCloudClientException | IOException e) {
            stateListener.onStateChanged(TransferState.FAILED);
            resultListener.onFail(request, new CosXmlClientException(e), null);
        }
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }
}
