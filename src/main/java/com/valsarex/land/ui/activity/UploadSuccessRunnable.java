/*
 * Runs on the UI thread after an uploadWithType upload succeeds and moves the video publish to its
 * next step. A cover result records the cover URL and starts the video upload. A video result adds
 * the URL and submits the dynamic. Both cases hide the dialog first and clean up local files.
 */
package com.valsarex.land.ui.activity;

import java.io.File;

import app.util.ImageSaver;
import tools.common.io.file.FileUtils;

import timber.log.Timber;

public class UploadSuccessRunnable implements Runnable {

    public final UploadResultListener listener;
    public final String url;

    public UploadSuccessRunnable(UploadResultListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void run() {

        listener.activity.hideDialog();
        Timber.e(url + "===upPaths===================");
//判断是否是传的视频
        if (listener.uploadType == 1) {
            new File(listener.localPath).delete();
            listener.activity.publishApi.videoFaceUrl = url;
            Timber.e(url + "===api.videoFaceUrl===================" + listener.activity.publishApi.videoFaceUrl);

            //再上传视频
            listener.activity.uploadWithType(2,listener.activity.mediaAdapter.getData().get(0).getPath(),
                    ImageSaver.getFileName(listener.activity.mediaAdapter.getData().get(0).getPath()),
                    listener.activity.cosSignBean.secretId, listener.activity.cosSignBean.secretKey,
                    listener.activity.cosSignBean.bucketName, listener.activity.cosSignBean.regionName,
                    listener.activity.cosSignBean.sessionToken, listener.activity.cosSignBean.startTime,
                    listener.activity.cosSignBean.expiredTime);


        }

        // Type 2 ends the chain: the single video URL makes uploadedUrls complete, so submission
        // follows at once.
        if (listener.uploadType == 2) {
            listener.activity.uploadedUrls.add(url);
            listener.activity.submitDynamic();
            // The local file is deleted only when it is not the user's original selected video.
            if(!listener.localPath.equals( listener.activity.mediaAdapter.getData().get(0).getPath())){
                FileUtils.delete(listener.localPath);
            }

            Timber.e(url + "===upPaths===================" + listener.activity.uploadedUrls.size());
        }
    }
}
