/*
 * Lets the user change their avatar in one of two ways: pick, crop and upload their own photo to
 * Tencent COS and then submit its URL, or apply a preset image from a server list. initData shows
 * the current avatar, fetches temporary COS credentials into cosSign and loads the presets. The
 * crop callback can only upload once cosSign is present. uploadToCos sets cosPath and, on success,
 * shows the new avatar and updates the in-memory user; submitHead then posts the URL built from
 * cosPath to the profile API. The fields imageFile, cosPath and cosSign carry state between these
 * steps, and a failed upload clears imageFile so a later submit is refused.
 */
package com.valsarex.land.ui.activity;

import android.Manifest;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.valsarex.land.R;

import app.base.BaseActivity;
import app.aop.SingleClick;
import app.constants.AppConstants;
import app.constants.TempCredentialConfig;
import app.ui.adapter.UserImageAdapter;
import app.util.ImageUtils;
import app.util.SpUtils;

import com.valsarex.land.app.AppApplication;
import com.valsarex.land.http.api.CosSignApi;
import com.valsarex.land.http.api.HeadImgsApi;
import com.valsarex.land.http.api.UpdateUserInfoApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.model.FileContentResolver;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;

import androidx.annotation.Nullable;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import com.hjq.http.EasyHttp;
import com.hjq.permissions.XXPermissions;

import okhttp3.Call;
import timber.log.Timber;

public class ModifyUserHead extends BaseActivity {

    public ImageView headImage;

    public TextView selectButton;
    public Button finishButton, startButton;
    public WrapRecyclerView headList;

    public UserImageAdapter headAdapter;
    /**
     * Cropped photo. Set by the crop callback, cleared when an upload fails, and checked by
     * submitHead before it posts anything.
     */
    public File imageFile;


    /**
     * Temporary upload credentials from CosSignApi. It stays null until loadCosSign succeeds, and
     * while it is null the crop callback shows a message instead of uploading.
     */
    public CosSignApi.Bean cosSign;

    /**
     * Opens the crop screen. On success it turns the result into imageFile, resolves a filesystem
     * path for it and passes that path, with the cached credentials, to uploadToCos. Crop errors
     * are ignored.
     */
    private void startCrop(File sourceFile) {
        ImageCropActivity.start(this, sourceFile, 1, 1, new ImageCropActivity.OnCropListener() {
            @Override
            public void onError(String details) {

            }

            /**
             * 图片裁切监听
             *
             * @param uri 裁切后的Uri
             */
            @Override
            public void onSucceed(Uri uri, String fileName) {
                // From Android Q on, the cropped result is wrapped in a FileContentResolver. Before
                // Q, the Uri string is turned into a plain File.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    imageFile = new FileContentResolver(getActivity(), uri, fileName);
                } else {
                    try {
                        imageFile  = new File(new URI(uri.toString()));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        // If the Uri string is not a valid URI, the raw string is used directly as
                        // a file path.
                        imageFile = new File(uri.toString());
                    }
                }
                Uri upUri;
                // 获取文件对应的 Uri
                if (imageFile instanceof FileContentResolver) {
                    upUri = ((FileContentResolver) imageFile).getContentUri();
                } else {
                    upUri = Uri.fromFile(imageFile);
                }
                // The COS upload takes a local path, so the content or file Uri is mapped back to
                // one.
                String imagePath = ImageUtils.getRealPathFromUri( getContext(), upUri);
                // The credentials are checked only after imageFile is set, so a refused upload
                // still leaves the cropped file in imageFile.
                if (cosSign == null) {
                    toast("上传凭证获取失败，请稍后重试");
                    return;
                }
                uploadToCos(imagePath, fileName, cosSign.secretId, cosSign.secretKey, cosSign.bucketName, cosSign.regionName, cosSign.sessionToken, cosSign.startTime, cosSign.expiredTime);
            }
        });
    }

    /**
     * Fills the preset list and marks the first entry whose fileUrl equals the user's current
     * avatar URL. If nothing matches, or the user has no avatar, selectedPosition keeps its
     * previous value.
     */
    private void loadHeadImgs() {
        EasyHttp.get(this).api(new HeadImgsApi()).request( new HttpCallback<HttpData<List<HeadImgsApi.Bean>>>(this) {

            @Override
            public void onSucceed(HttpData<List<HeadImgsApi.Bean>> data) {
                headAdapter.setData(data.getData());
                if (!TextUtils.isEmpty(AppApplication.getCurrentUser().headImageUrl)) {
                    for (int i = 0; i < headAdapter.getCount(); i++) {
                        HeadImgsApi.Bean headImgsBean = headAdapter.getItem(i);
                        if (AppApplication.getCurrentUser().headImageUrl.equals(headImgsBean.fileUrl))  {
                            headAdapter.selectedPosition = i;
                            break;
                        }
                    }
                }
                headAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * Caches the credentials when the request succeeds. If it fails, cosSign keeps its earlier
     * value, which is null on first load.
     */
    private void loadCosSign() {
        EasyHttp.get(this).api(new CosSignApi()).request(new HttpCallback<HttpData<CosSignApi.Bean>>(this) {

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData<CosSignApi.Bean> data) {
                cosSign = data.getData();
            }
        });
    }

    /**
     * Object key of the most recent upload. uploadToCos sets it before the transfer finishes, and
     * submitHead turns it into the URL it posts.
     */
    public String cosPath;
    /**
     * The photoFile check only gates the request. The URL that is sent comes from cosPath, which
     * uploadToCos sets, not from photoFile itself.
     */
    private void submitHead(final File photoFile, final boolean isNeedDelete) {
        if (photoFile == null || TextUtils.isEmpty(photoFile.getAbsolutePath())) {
            toast("还没有上传照片");
            return;
        }


        // The same toFullUrl call runs when the upload succeeds, so the locally shown URL and the
        // posted URL are the same string.
        final String fullUrl = ImageUtils.toFullUrl(cosPath);
        final UpdateUserInfoApi api = new UpdateUserInfoApi(fullUrl, null);
        EasyHttp.post(ModifyUserHead.this).api(api).request(new HttpCallback<HttpData<String>>(ModifyUserHead.this) {

            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData<String> data) {
                // 删除本地缓存
                if (isNeedDelete) photoFile.delete();
                // The local file is deleted whenever a reply arrives, whatever its code. Only code
                // 200 saves the URL and closes the screen, and the server message is shown in
                // either case.
                if (data.getCode() == 200) {
                    AppApplication.getCurrentUser().headImageUrl = fullUrl;
                    finish();
                }
                toast(data.getMessage());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.modify_user_head_activity;
    }

    @Override
    public void initData() {
        // Shows the current avatar, then starts the credential and preset requests; an upload
        // needs the credential reply to have arrived first.
        ImageUtils.loadCircleImageUrl(getActivity(), AppApplication.getCurrentUser().headImageUrl, headImage);
        loadCosSign();
        loadHeadImgs();
    }

    @Override
    public void initView() {
        headImage = findViewById(R.id.iv_user_head);
        headList = findViewById(R.id.wr_headlist);
        // Tapping a preset only marks it; nothing is sent until btn_start is pressed.
        headAdapter = new UserImageAdapter(this);
        // Tapping a preset marks it; btn_start then applies the marked one.
        headAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            headAdapter.selectedPosition = position;
            headAdapter.notifyDataSetChanged();
        });
        headList.setAdapter(headAdapter);
        finishButton = findViewById(R.id.btn_finish);
        startButton = findViewById(R.id.btn_start);
        selectButton = findViewById(R.id.btn_select);
        setOnClickListener(R.id.btn_select, R.id.btn_finish, R.id.btn_start);


        getTitleBar().setOnTitleBarListener(new com.hjq.bar.OnTitleBarListener() {
            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                // The title bar's right action submits the uploaded photo, the same as btn_finish.
                submitHead(imageFile, true);
            }
        });
    }

    /**
     * Builds a COS client from the given temporary credentials on every call, using HTTPS and the
     * given region. It then uploads the file at imagePath to the bucket under cosPath and reports
     * the outcome through listeners. A progress dialog is shown first and hidden on both success
     * and failure.
     */
    public void uploadToCos(String imagePath, String fileName, String secretId, String secretKey, String bucketName, String regionName, String sessionToken, long startTime, long expiredTime) {

        showDialog();
        TempCredentialConfig credentialProvider = new TempCredentialConfig(
                secretId, secretKey, sessionToken, startTime, expiredTime);

        // 创建 CosXmlServiceConfig 对象
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(regionName)
                .isHttps(true) // 使用 HTTPS 请求
                .builder();

        // 获取 CosXmlService 对象
        CosXmlService cosXmlService = new CosXmlService(getActivity(), serviceConfig, credentialProvider);

        // 初始化 TransferConfig，使用默认配置
        TransferConfig transferConfig = new TransferConfig.Builder().build();

        // 初始化 TransferManager
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

        // 上传文件，对象键由两项存储值和文件名组成
        // The object key is the stored user type, then the user code, then "/" and the file name.
        // For example, "A" + "123" with "x.jpg" gives "A123/x.jpg". submitHead later reads this
        // field.
        cosPath = SpUtils.getDefault().getString(AppConstants.userTypeKey) + SpUtils.getDefault().getString(AppConstants.userCodeKey) + "/" + fileName;
        Timber.e("cosPath==========" + cosPath);
        COSXMLUploadTask cosxmluploadTask = transferManager.upload(bucketName, cosPath, imagePath, null);

        //设置返回结果回调
        cosxmluploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // View changes are posted with runOnUiThread so that they run on the main thread.
                final String fullUrl = ImageUtils.toFullUrl(cosPath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // The in-memory user gets the new URL here, before submitHead has saved it
                        // on the server.
                        AppApplication.getCurrentUser().headImageUrl = fullUrl;
                        getTitleBar().setRightTitle("完成");
                        selectButton.setText("更换照片");
                        selectButton.setTextColor(getResources().getColor(R.color.white));
                        selectButton.setBackground(getResources().getDrawable(R.drawable.btn_red_shape_12));
                        ImageUtils.loadCircleImageUrl(getContext(), fullUrl, headImage);
                    }
                });

            }

            @Override
            public void onFail(CosXmlRequest request, @Nullable CosXmlClientException clientException, @Nullable CosXmlServiceException serviceException) {
                // Failure hides the dialog and logs whichever exception is non-null, client first.
                hideDialog();
                // Nothing was stored under cosPath, so finish has no photo to submit.
                imageFile = null;
                toast("onFail");
                if (clientException != null) {
                    clientException.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
            }
        });

        //设置任务状态回调
        cosxmluploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
            }
        });

        //设置进度回调
        cosxmluploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                // Logs the bytes sent so far; target is the total size.
                Timber.e("complete==" + complete);
            }
        });
    }
    /**
     * btn_select asks for storage permissions, then lets the user pick an image and sends it to
     * cropping. btn_finish submits the uploaded photo. btn_start applies the marked preset.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_select) {
            XXPermissions.with(v.getContext()).permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new com.hjq.permissions.OnPermissionCallback() {
                @Override
                public void onDenied(List<String> deniedPermissions, boolean never) {
                    if (never) {
                        toast("被永久拒绝授权，请手动授予权限");
                        // When denial is permanent, the app-permission settings page is opened for
                        // the denied permissions.
                        XXPermissions.startPermissionActivity(v.getContext(), deniedPermissions);
                    } else {
                        toast("获取权限失败");
                    }
                }

                @Override
                public void onGranted(List<String> grantedPermissions, boolean all) {
                    ImageSelectActivity.start(ModifyUserHead.this, new ImageSelectActivity.OnPhotoSelectListener() {
                        @Override
                        public void onSelected(List<String> data) {
                            // Only the first selected path is used.
                            startCrop(new File(data.get(0)));
                        }

                        @Override
                        public void onCancel() {
                            toast("取消了");
                        }
                    });
                }
            });
        } else if (viewId == R.id.btn_finish) {
            submitHead(imageFile, true);
        } else if (viewId == R.id.btn_start) {
            // With no presets loaded there is nothing to select, so getItem is never reached on an
            // empty list.
            if (headAdapter.getCount() == 0) return;
            final HeadImgsApi.Bean bean = headAdapter.getItem(headAdapter.selectedPosition);
            final UpdateUserInfoApi api = new UpdateUserInfoApi(bean.fileUrl, null);
            EasyHttp.post(ModifyUserHead.this).api(api).request(new HttpCallback<HttpData<String>>(ModifyUserHead.this) {
                @Override
                public void onSucceed(HttpData<String> data) {
                    // On code 200 the preset URL is stored locally and the screen closes; the
                    // server message is shown for any reply.
                    if (data.getCode() == 200) {
                        AppApplication.getCurrentUser().headImageUrl = headAdapter.getItem(headAdapter.selectedPosition).fileUrl;
                        finish();
                    }
                     toast(data.getMessage());
                }
            });

        }
    }

}
