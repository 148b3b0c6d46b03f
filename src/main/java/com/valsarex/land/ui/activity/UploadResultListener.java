/*
 * Receives the result of one COS upload started by uploadWithType. On success it turns the object
 * key into a full URL and runs UploadSuccessRunnable on the activity's UI thread. On failure it
 * hides the dialog, shows a toast and prints the stack trace of whichever exception is non-null.
 */
package com.valsarex.land.ui.activity;

import androidx.annotation.Nullable;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import app.util.ImageUtils;

public class UploadResultListener implements CosXmlResultListener  {
    public final PublishHomeActivity activity;
    public final String cosPath;
    /**
     * 1 means the cover image was uploaded and 2 means the video was uploaded.
     */
    public final int uploadType;
    public final String localPath;

    public UploadResultListener(PublishHomeActivity activity, String cosPath, int uploadType, String localPath) {
        this.activity = activity;
        this.cosPath = cosPath;
        this.uploadType = uploadType;
        this.localPath = localPath;
    }

    @Override
    public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {

        // The URL is built from the key on the SDK callback thread; the activity state is changed
        // only inside the runnable.
        final String url = ImageUtils.toFullUrl(cosPath);
        activity.runOnUiThread(new UploadSuccessRunnable(this,  url));
    }

    @Override
    public void onFail(CosXmlRequest request, @Nullable CosXmlClientException clientException,
                       @Nullable CosXmlServiceException serviceException) {
        activity.hideDialog();
        activity.toast("onFail");
        if (clientException != null) {
            clientException.printStackTrace();
        } else {
            serviceException.printStackTrace();
        }

    }
}
