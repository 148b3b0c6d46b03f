/*
 * Lets the user pick up to nine images or one video, uploads them to COS object storage with
 * temporary credentials, and then posts a dynamic record that carries the resulting URLs. initData
 * requests the credentials and builds the media grid. Tapping the add tile asks for storage
 * permission and opens the picker, whose result replaces the selection. On publish, images are
 * compressed with Luban and each is passed to uploadFile, which submits once every image URL has
 * arrived. A video uploads a cover frame first as type 1; UploadResultListener and
 * UploadSuccessRunnable then upload the video as type 2 and submit. The activity's fields
 * (cosSignBean, publishApi, uploadedUrls, mediaAdapter) are shared by all of these steps.
 */
package com.valsarex.land.ui.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valsarex.land.http.api.CosSignApi;
import com.valsarex.land.http.api.PublishDynamic2Api;
import com.valsarex.land.http.model.HttpData;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import base.BaseAdapter.ItemChildClickListener;
import base.BaseAdapter.ItemClickListener;
import app.base.BaseActivity;
import app.aop.SingleClick;
import app.constants.AppConstants;
import app.constants.TempCredentialConfig;
import app.view.GridSpacingDecoration;
import app.ui.activity.MediaData;
import app.ui.adapter.PhotoGridAdapter;
import app.util.ImageSaver;
import app.util.ImageUtils;
import app.util.SpUtils;
import app.media.video.VideoCompressor;
import app.media.video.listener.VideoCompressListener;
import tools.common.io.file.FileUtils;

import okhttp3.Call;

import timber.log.Timber;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PublishHomeActivity extends BaseActivity {


    /**
     * Land id read from the launching intent (0 when the extra is absent) and copied into each
     * publish request.
     */
    public int landId;
    public   ImageView backImageView;
    public   TextView publishTextView;
    public   EditText describeEditText;
     public WrapRecyclerView recyclerView;
     public PhotoGridAdapter mediaAdapter;
     /**
      * Starts as the adapter's backing list, but a picker result replaces it with a new list that
      * is then given to the adapter.
      */
     public List<MediaData.MediaItem> mediaList = new ArrayList<>();
     /**
      * Full URLs of finished uploads, in completion order. Cleared at the start of each publish
      * and joined by submitDynamic.
      */
     public List<String> uploadedUrls = new ArrayList<>();
    /**
     * Rebuilt on every publish; UploadSuccessRunnable writes the video cover URL into it before
     * submission.
     */
    public PublishDynamic2Api publishApi;
    /**
     * Output directory for Luban's compressed images; the whole directory is deleted after a
     * successful post.
     */
    public String tempPath;

    @Override
    public int getLayoutId() {
        return R.layout.publish_activity;
    }

    @Override
    public void initData() {
        // Falls back to 0 when the intent carries no land id.
        landId = getIntent().getIntExtra(AppConstants.landIdKey, 0);
        tempPath= getContext().getExternalFilesDir("temp").getAbsolutePath();
        // The request starts before the grid exists; publish refuses to upload until it has
        // returned the credentials.
        fetchCosSign();

        // recyclerView is used below, so initView must already have assigned it.
        mediaAdapter = new PhotoGridAdapter(getActivity(), mediaList);
        mediaAdapter.setOnChildClickListener(R.id.iv_delete, new ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                mediaAdapter.removeItem(position);
            }
        });

        mediaAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // A position equal to the data size is the tile after the last item, e.g. position
                // 3 with three items; only that tile opens the picker.
                if (mediaAdapter.getData() == null || position == mediaAdapter.getData().size()) {
                    onMediaAddClicked();
                }
            }
        });
        recyclerView.setAdapter(mediaAdapter);
        // The dp_7 dimension is read in pixels and truncated to int for the spacing.
        recyclerView.addItemDecoration(new GridSpacingDecoration((int) getResources().getDimension(R.dimen.dp_7)));
    }

    @Override
    public void initView() {
        describeEditText = findViewById(R.id.tv_dynamic_describe);
        publishTextView = findViewById(R.id.rv_publish);
        recyclerView = findViewById(R.id.show_wrv);

        backImageView = findViewById(R.id.iv_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        publishTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPublishClicked();
            }
        });


    }

    /*
     * 点击事件结果
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, e.g. from a cancelled picker, returns here and keeps the current
        // selection.
        if (data == null) {
            return;
        }
        // 11 is the request code used in onMediaAddClicked.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                mediaList = data.getParcelableArrayListExtra("videoList");
                Timber.e("list=================" + mediaList.size());
                //重新设置数据

                if (mediaList.get(0).getDuration() == 0) {
                    // A duration of 0 on the first item marks an image selection, which allows
                    // nine items; otherwise a video is limited to one.
                    mediaAdapter.setMaxCount(9);
                } else {
                    mediaAdapter.setMaxCount(1);
                }
                mediaAdapter.setData(mediaList);
            }
        }
    }

    //视频地址
    private void processVideo(String filePath) throws IOException {

        VideoCompressor.init(this, true);
        String fileDir = getExternalFilesDir("").getAbsolutePath();
        new File(fileDir, "s_" + ImageSaver.getFileName(filePath));
        VideoCompressor.setListener(new VideoCompressListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(@Nullable String videoUrl, @Nullable String thumbImage) {
                Timber.e(mediaAdapter.getData().get(0).getPath() + "==videoUrl==========" + videoUrl);
                Timber.e( "thumbImage==========" + thumbImage);
                if (videoUrl.equals(mediaAdapter.getData().get(0).getPath())) {

                }

                uploadWithType(2,videoUrl, ImageSaver.getFileName(videoUrl), cosSignBean.secretId, cosSignBean.secretKey, cosSignBean.bucketName, cosSignBean.regionName, cosSignBean.sessionToken, cosSignBean.startTime, cosSignBean.expiredTime);
            }

            @Override
            public void onProgress(int progress) {

            }


            @Override
            public void onStart() {

            }

        });

        VideoCompressor.compress(filePath);

    }



    /**
     * Stays null until fetchCosSign succeeds; onPublishClicked stops with a toast while it is
     * null.
     */
    public CosSignApi.Bean cosSignBean;

    /**
     * Asynchronous GET for temporary upload credentials. Only onSucceed stores a result, so a
     * failed request leaves cosSignBean null.
     */
    private void fetchCosSign() {
        EasyHttp.get(this).api(new CosSignApi()).request(new HttpCallback<HttpData<CosSignApi.Bean>>(this) {
            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(HttpData<CosSignApi.Bean> data) {
                cosSignBean =data.getData();
            }
        });



    }

    /*点击添加媒体按钮
     * */
    private void onMediaAddClicked() {
        //申请读写权限
        XXPermissions.with(getContext()).permission(READ_EXTERNAL_STORAGE).permission(WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {

            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // The picker is opened only after storage read and write permissions are granted;
                // a denial does nothing.
                Intent photoIntent = new Intent(getActivity(), ImageOrVideoActivity.class);
                // The current selection is passed so the picker can show it. maxSelect is set only
                // for images, e.g. 4 chosen gives 9 - 4 = 5 more; for a video no limit is passed.
                if (mediaAdapter.getData() != null && mediaAdapter.getData().size() > 0) {
                    //需要传入已选取的图片和视频
                    photoIntent.putParcelableArrayListExtra("videoList", (ArrayList<? extends Parcelable>) mediaAdapter.getData());
                    if (mediaAdapter.getData().get(0).getDuration() == 0) {
                        //图片还可以选9-数量张图片
                        photoIntent.putExtra("maxSelect", 9 - mediaAdapter.getData().size());
                    }
                }
                // The result comes back to onActivityResult under code 11.
                startActivityForResult(photoIntent, 11);
            }
        });

    }

    /**
     * Builds a fresh request, then picks the upload path from the first item: images are
     * compressed and uploaded, and a video uploads its cover frame first. Each path ends in
     * submitDynamic.
     */
    private void onPublishClicked() {
        if (mediaAdapter.getData() == null) {
            toast("图片和视频没有选择！不能发布");
            return;
        }

        // A new request object and an empty uploadedUrls list mean URLs from an earlier attempt
        // are not counted again.
        publishApi = new PublishDynamic2Api();
        publishApi.landId = landId;
        uploadedUrls.clear();
        publishApi.dynamicDescribe = describeEditText.getText().toString();
        // An empty selection sets type 2 but starts no upload and never calls submitDynamic, so
        // nothing is posted; the user is told why.
        if (mediaAdapter.getData().size() == 0) {
            publishApi.dynamicType = 2;
            toast("图片和视频没有选择！不能发布");
        } else {
            if (cosSignBean == null) {
                toast("上传凭证获取失败，请稍后重试");
                return;
            }
            //检测第一个是否是图片,如果是图片则都是图片
            if (mediaAdapter.getData().get(0).getDuration() == 0) {
                // dynamicType 0 means images and 1 means video.
                publishApi.dynamicType = 0;
                if (mediaAdapter.getData() == null) return;

                List<String> paths = new ArrayList<>();
                for (int i = 0; i < mediaAdapter.getData().size(); i++) {
                    paths.add(mediaAdapter.getData().get(i).getPath());
                }
                // Paths are collected in selection order, but compressed files are added in the
                // order Luban reports them.
                compressAndUpload(paths);

            } else {
                publishApi.dynamicType = 1;
                // The video's cover is a representative frame taken by
                // MediaMetadataRetriever.getFrameAtTime().
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(mediaAdapter.getData().get(0).getPath());
                Bitmap bitmap = media.getFrameAtTime();
                // A millisecond timestamp name keeps each saved cover file distinct.
                String videoImagePath = ImageSaver.saveBitmapToAppDir(System.currentTimeMillis() + ".jpg",
                        bitmap, getActivity());
                // Type 1 marks this upload as the cover; its success handler deletes the local
                // jpg, stores videoFaceUrl and starts the type 2 video upload.
                uploadWithType(1,videoImagePath, ImageSaver.getFileName(videoImagePath),
                        cosSignBean.secretId, cosSignBean.secretKey, cosSignBean.bucketName,
                        cosSignBean.regionName, cosSignBean.sessionToken, cosSignBean.startTime,
                        cosSignBean.expiredTime);
            }
        }

    }

    /**
     * Compresses every selected image into tempPath and starts the uploads only after all of them
     * have reported.
     */
    private void compressAndUpload(List<String> paths) {
        final List<String> compressedPaths = new ArrayList<>();
        Timber.e("tempPath==========" + tempPath);


        // ignoreBy(100) leaves images under 100 KB uncompressed, and the filter keeps GIFs and
        // empty paths out of compression.
        Luban.with(this).load(paths).ignoreBy(100)
                .setTargetDir(tempPath)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }

                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        Timber.e(file.getPath() + "=========================" + file.getAbsolutePath());
                        compressedPaths.add(file.getAbsolutePath());
                        // Uploads start on the last success, e.g. the third of three paths.
                        // onError adds nothing, so after an error the count stays short and no
                        // upload starts.
                        if (compressedPaths.size() == paths.size()) {
                            for (int i = 0; i < compressedPaths.size(); i++) {
                                uploadFile(compressedPaths.get(i), ImageSaver.getFileName(compressedPaths.get(i)),
                                        cosSignBean.secretId, cosSignBean.secretKey, cosSignBean.bucketName,
                                        cosSignBean.regionName, cosSignBean.sessionToken, cosSignBean.startTime,
                                        cosSignBean.expiredTime);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {


                    }

                    @Override
                    public void onStart() {

                    }

                }).launch();


    }

    /**
     * Uploads one compressed image with the given temporary credentials. Each success adds its
     * full URL, and the success that makes the count equal the selection size submits the dynamic.
     */
    public void uploadFile(String path, String fileName, String secretId, String secretKey,
                           String bucketName, String region, String token, long startTime, long expiredTime) {
        this.showDialog();
        TempCredentialConfig tempCredentialConfig = new TempCredentialConfig(secretId,
                secretKey, token, startTime, expiredTime);

        // HTTPS is forced and the region comes from the credential response.
        CosXmlServiceConfig cosXmlServiceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true)
                .builder();


        // A new service and transfer manager are built for each file from the same credentials.
        CosXmlService cosXmlService = new CosXmlService(getActivity(), cosXmlServiceConfig, tempCredentialConfig);
        TransferConfig transferConfig = new TransferConfig.Builder().build();

        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

        // Object key is user type, user code, a slash and the file name; type "A", code "12" and
        // "x.jpg" give "A12/x.jpg".
        String cosPath = SpUtils.getDefault().getString(AppConstants.userTypeKey) +
                SpUtils.getDefault().getString(AppConstants.userCodeKey) + "/" + fileName;

        Timber.e("cosPath==========" + cosPath);


        // The null upload id starts a new upload instead of resuming one.
        COSXMLTask cosxmlTask = transferManager.upload(bucketName, cosPath, path, null);

        cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {

            @Override
            public void onProgress(long complete, long target) {
                Timber.e("complete==" + complete);
            }
        });

        cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                final String fullUrl = ImageUtils.toFullUrl(cosPath);
                // The dialog, title bar and shared URL list are changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        getTitleBar().setRightTitle("完成");

                        uploadedUrls.add(fullUrl);
                        Timber.e(fullUrl + "===upPaths===================");
//最后上传到自己服务器
                        if (uploadedUrls.size() == mediaAdapter.getData().size()) {
                            submitDynamic();
                            Timber.e(fullUrl + "===upPaths===================" + uploadedUrls.size());
                        }

                    }
                });


            }

            @Override
            public void onFail(CosXmlRequest request, @Nullable CosXmlClientException clientException,
                               @Nullable CosXmlServiceException serviceException) {
                PublishHomeActivity.this.hideDialog();
                PublishHomeActivity.this.toast("onFail");
                // Prints whichever of the two exceptions is non-null.
                if (clientException != null) {
                    clientException.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }

            }
        });

//Set the state change listener
        cosxmlTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {


            }
        });
    }
    /**
     * Same upload set-up as uploadFile, but completion goes to UploadResultListener together with
     * uploadType (1 for the video cover, 2 for the video) and the local path.
     */
    public void uploadWithType(int uploadType,String path, String fileName, String secretId, String secretKey,
                           String bucketName, String region, String token, long startTime, long expiredTime) {
        this.showDialog();
        TempCredentialConfig tempCredentialConfig = new TempCredentialConfig(secretId,
                secretKey, token, startTime, expiredTime);

        CosXmlServiceConfig cosXmlServiceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true)
                .builder();


        CosXmlService cosXmlService = new CosXmlService(getActivity(), cosXmlServiceConfig, tempCredentialConfig);
        TransferConfig transferConfig = new TransferConfig.Builder().build();

        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

        String cosPath = SpUtils.getDefault().getString(AppConstants.userTypeKey) +
                SpUtils.getDefault().getString(AppConstants.userCodeKey) + "/" + fileName;

        Timber.e("cosPath==========" + cosPath);


        COSXMLTask cosxmlTask = transferManager.upload(bucketName, cosPath, path, null);

        cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {

            @Override
            public void onProgress(long complete, long target) {
                Timber.e("complete==" + complete);
            }
        });

        // The listener keeps the key, type and local path so the success step can build the URL,
        // chain the next upload and delete temp files.
        cosxmlTask.setCosXmlResultListener(new UploadResultListener(this, cosPath, uploadType,path));

//Set the state change listener
        cosxmlTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {


            }
        });
    }

    /**
     * Joins uploadedUrls with commas, e.g. ["u1", "u2"] becomes "u1,u2", then posts the request.
     */
    public void submitDynamic() {

        String upPaths = "";
        for (int i = 0; i < uploadedUrls.size(); i++) {
            if (i != 0) {
                upPaths = upPaths + ",";
            }
            upPaths = upPaths + uploadedUrls.get(i);
        }
        publishApi.dynamicFileUrl = upPaths;
        Timber.e("dynamicFileUrl=========" + publishApi.dynamicFileUrl);
        EasyHttp.post(this).api(publishApi).request(new HttpCallback<HttpData<PublishDynamic2Api.Bean>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onFail(Exception e) {
                // Failures are left to the base callback.
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData<PublishDynamic2Api.Bean> data) {
              // After a successful post the compressed-image directory is removed and the screen
              // closes.
              FileUtils.delete(tempPath);
                finish();
            }
        });
    }
}
