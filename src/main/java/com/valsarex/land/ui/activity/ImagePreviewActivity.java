/*
 * Shows image URLs in a swipeable pager with a dot indicator or an "n/total" label, and can let
 * the owner delete the image or replace a land plot's cover. Launchers pass the list, start index
 * and caption as intent extras. Edit mode, dynamic id, land code and owner id travel through
 * static fields, which initView reads to pick the title bar's right action. Cover replacement is a
 * chain: a COS signature is fetched first, then permission, image pick, crop, COS upload, and a
 * server call that stores the new URL and broadcasts an event.
 */
package com.valsarex.land.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.valsarex.land.R;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.model.FileContentResolver;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valsarex.land.http.api.CosSignApi;
import com.valsarex.land.http.api.DeleteDynamicApi;
import com.valsarex.land.http.api.MessageUnReadApi;
import com.valsarex.land.http.api.SetLandExtApi;
import com.valsarex.land.http.model.HttpData;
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

import core.shared.app.aop.LogCall;
import base.BaseAdapter;
import base.BaseDialog;
import app.base.RecyclerPagerAdapter;
import app.base.BaseActivity;
import app.constants.AppConstants;
import app.constants.TempCredentialConfig;
import app.data.LandCoverChangedEvent;
import app.ui.adapter.ImagePreviewAdapter;
import app.ui.dialog.ConfirmDialog;
import app.util.ImageUtils;
import app.util.SpUtils;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ImagePreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, BaseAdapter.ItemClickListener {
    /**
     * Extra keys shared by start, which writes them, and initData, which reads them back.
     */
    private static final String IMAGE_LIST_KEY = "imageList";
    private static final String IMAGE_INDEX_KEY = "imageIndex";

    private ViewPager viewPager;

    private CircleIndicator indicator;
    private TextView indicatorText, contentText;
    private TitleBar titleBar;
    private ImagePreviewAdapter imageAdapter;

    /**
     * These flags are static and outlive the activity; start clears the edit flags, so only a
     * launch through startWithOptions can edit.
     */
    public static boolean canEdit, isCoverMode; //是否可以编辑
    public static int dynamicId; //删除需要的数据
    public static int ownerUserId;
    public static String landCode; //标识更换封面和上传图片需要

    /**
     * Filled by requestCosSign's success callback; cropImage refuses to upload while it is still
     * null.
     */
    public CosSignApi.Bean cosSignBean;
    /**
     * Built in uploadToCos and read again in the upload success callback to form the public URL.
     */
    public String cosPath;
    /**
     * Set by the crop callback; on Android Q and later it is a FileContentResolver wrapping a
     * content Uri rather than a plain path.
     */
    public File cropFile;

    /**
     * Wraps one image in a single-item list and opens it at index 0 with edit mode off.
     */
    public static void startSingleImage(Context context, String image, String content) {
        ArrayList<String> list = new ArrayList<>(1);
        list.add(image);
        startPreview(context, list, content);
    }

    /**
     * The static flags are assigned after startPreview returns; startActivity only schedules the
     * launch, so initView of the new activity sees these values even though start has just reset
     * canEdit and isCoverMode to false.
     */
    public static void startWithOptions(Context context, String image, String content, boolean canEdit,
                                        boolean isCoverMode, int dynamicId, String landCode, int ownerUserId) {
        ArrayList<String> list = new ArrayList<>(1);
        list.add(image);
        startPreview(context, list, content);
        ImagePreviewActivity.canEdit = canEdit;
        ImagePreviewActivity.isCoverMode = isCoverMode;
        ImagePreviewActivity.dynamicId = dynamicId;
        ImagePreviewActivity.landCode = landCode;
        ImagePreviewActivity.ownerUserId = ownerUserId;
    }

    /**
     * 启动图片预览
     *
     * @param context                   上下文
     * @param imgList                   图片列表
     * @param content
     */
    public static void startPreview(Context context, List<String> imgList, String content) {
        // Always starts at the first image.
        start(context, imgList, 0, content);
    }

    @LogCall
    public static void start(Context context, List<String> imgList, int index, String content){
        // A null or empty list launches nothing.
        if (imgList == null || imgList.isEmpty()) return;

        Intent intent = new Intent(context, ImagePreviewActivity.class);

        // Lists over 2000 entries are cut to the single image at index; the index extra is still
        // written unchanged, but initData returns before using it for a one-item list.
        if (imgList.size() > 2000) {
            imgList = Collections.singletonList(imgList.get(index));
        }

        // The extra is stored as an ArrayList, so any other List implementation is copied into one
        // first.
        if (imgList instanceof ArrayList) {
            intent.putExtra(IMAGE_LIST_KEY, (ArrayList<String>) imgList);
        } else {
            intent.putExtra(IMAGE_LIST_KEY, new ArrayList<>(imgList));
        }
        intent.putExtra("content", content);
        intent.putExtra(IMAGE_INDEX_KEY, index);
        // Every plain launch drops edit rights; only startWithOptions turns them back on
        // afterwards.
        canEdit = isCoverMode = false;
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_preview_activity;
    }

    @Override
    public void initData() {
        ArrayList<String> data = getStringArrayList(IMAGE_LIST_KEY);
        // Without images there is nothing to show, so the activity closes before touching the
        // adapter.
        if (data == null || data.isEmpty()){finish();return;}

        contentText.setText(getString("content"));

        imageAdapter = new ImagePreviewAdapter(this);
        imageAdapter.setData(data);
        imageAdapter.setOnItemClickListener(this);
        // ImagePreviewAdapter is a RecyclerView adapter, so RecyclerPagerAdapter bridges it to the
        // ViewPager.
        viewPager.setAdapter(new RecyclerPagerAdapter(imageAdapter));
        // A single image gets no indicator and no start position.
        if (data.size() == 1) return;
        // Fewer than 10 images use the dot indicator bound to the pager; 10 or more use the text
        // label, kept current by this activity's onPageSelected. For example 5 images show dots,
        // while 12 show "1/12".
        if (data.size() < 10) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(viewPager);
        } else {
            indicatorText.setVisibility(View.VISIBLE);
            viewPager.addOnPageChangeListener(this);
        }
        // The stored index is applied only when it is below the list size; onPageSelected is
        // called directly so the label is right before any swipe.
        int index = getInt(IMAGE_INDEX_KEY);
        if ( index < data.size()) {
            viewPager.setCurrentItem(index);
            onPageSelected(index);
        }


    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_image_preview_pager);
        indicator = findViewById(R.id.ci_image_preview_indicator);
        indicatorText = findViewById(R.id.tv_image_preview_indicator);
        titleBar = findViewById(R.id.titleBar);
        contentText = findViewById(R.id.tv_content);
        // Cover mode requests the COS signature as soon as the view is built, so it can be ready
        // by the time a cropped image arrives.
        if (canEdit){
            if (isCoverMode) {
                titleBar.setRightTitle("更换地块封面");
                requestCosSign();
            }else {
                titleBar.setRightTitle("删除");
            }
        }
        titleBar.setOnTitleBarListener(new OnTitleBarListener(){
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                // Without edit rights the right button opens the report screen, passing ownerUserId
                // under the user id key.
                if (canEdit){
                    // Cover mode goes straight to image selection; delete mode asks for
                    // confirmation first, and only onConfirm calls deleteDynamic.
                    if (isCoverMode) selectCoverImage();
                    else
                    new ConfirmDialog.Builder(v.getContext())
                            .setMessage("确定删除吗？")
                            .setConfirm(ImagePreviewActivity.this.getString(R.string.common_confirm))
                            .setCancel(ImagePreviewActivity.this.getString(R.string.common_cancel))
                            .setListener(new ConfirmDialog.ConfirmDialogListener(){
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    deleteDynamic();
                                }
                            }).show();
                }else {
                    Intent intent = new Intent(ImagePreviewActivity.this, ReportActivity.class);
                    intent.putExtra(AppConstants.userIdKey, ownerUserId);
                    ImagePreviewActivity.this.startActivity(intent);
                }
            }
        });
    }
    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onPageSelected(int position) {
        // Position is zero-based, so the first of 12 pages reads "1/12".
        indicatorText.setText((position + 1) + "/" + imageAdapter.getCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is attached only for 10 or more images; removing one that was never added
        // has no effect.
        viewPager.removeOnPageChangeListener(this);
    }

    /**
     * 获取 COS 上传签名
     */
    private void requestCosSign(){
        // The returned signature carries temporary credentials, bucket, region and validity
        // window, which cropImage later passes to uploadToCos; on failure cosSignBean stays null.
        EasyHttp.get(this).api(new CosSignApi()).request(new HttpCallback<HttpData<CosSignApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(HttpData<CosSignApi.Bean> result) {
                cosSignBean = result.getData();
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    private void selectCoverImage(){
        XXPermissions.with(getContext())
                .permission("android.permission.READ_EXTERNAL_STORAGE")
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A permanent denial sends the user to the permission settings screen,
                        // since asking again would not show a prompt.
                        if (never) {
                            toast("被永久拒绝授权，请手动授予权限");
                            XXPermissions.startPermissionActivity(getContext(), permissions);
                        } else {
                            toast("获取权限失败");
                        }
                    }
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Only the first selected path is passed on to cropping.
                        ImageSelectActivity.start(ImagePreviewActivity.this, new ImageSelectActivity.OnPhotoSelectListener() {
                            @Override
                            public void onSelected(List<String> data) {
                                cropImage(new File(data.get(0)));
                            }

                            @Override
                            public void onCancel() {
                                toast("取消了");
                            }
                        });
                    }
                });
    }

    // 裁剪图片
    private void cropImage(File file) {
        ImageCropActivity.start(this, file, 1, 1, new ImageCropActivity.OnCropListener() {
                    @Override
                    public void onError(String details) {

                    }

                    @Override
                    public void onSucceed(Uri uri, String fileName) {
                        // From Android Q on, the crop result is kept as a content Uri wrapped in
                        // FileContentResolver; earlier versions turn the file Uri into a File,
                        // falling back to the raw Uri string as a path if it does not parse.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            cropFile = new FileContentResolver(ImagePreviewActivity.this.getActivity(), uri, fileName);
                        } else {
                            try {
                                cropFile = new File(new URI(uri.toString()));
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                                cropFile = new File(uri.toString());
                            }
                        }

                        Uri cropUri;
                        // The Uri is rebuilt from cropFile so that ImageUtils can resolve a
                        // filesystem path for the upload in both cases.
                        if (cropFile instanceof FileContentResolver) {
                            cropUri = ((FileContentResolver) cropFile).getContentUri();
                        } else {
                            cropUri = Uri.fromFile(cropFile);
                        }
                        String realPath = ImageUtils.getRealPathFromUri(getContext(), cropUri);

                        // 上传到 cos
                        if (cosSignBean == null) {
                            // The upload needs the signature from requestCosSign; if it has not
                            // arrived or its request failed, the cropped image is dropped with a
                            // message.
                            toast("上传凭证获取失败，请稍后重试");
                            return;
                        }
                        // The signature's fields are passed through unchanged to build the
                        // temporary credential provider.
                        uploadToCos(realPath, fileName, cosSignBean.secretId, cosSignBean.secretKey, cosSignBean.bucketName,cosSignBean.regionName,cosSignBean.sessionToken,cosSignBean.startTime, cosSignBean.expiredTime);
                    }
                });
    }

    // 更新到后台服务器
    public void updateLandCover(String imageUrl) {
        // Sends the plot's landCode with the uploaded image URL as faceImg; landCode comes from
        // the static field set by startWithOptions.
        SetLandExtApi setLandExtApi = new SetLandExtApi();
        setLandExtApi.landCode = landCode;
        setLandExtApi.faceImg = imageUrl;
        EasyHttp.post(this).api(setLandExtApi).request(new HttpCallback<HttpData<SetLandExtApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(HttpData<SetLandExtApi.Bean> result) {
                // Subscribers to LandCoverChangedEvent on the default EventBus learn of the change
                // only after the server accepts it.
                EventBus.getDefault().post(new LandCoverChangedEvent());
                toast("上传成功");
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    public void uploadToCos(String uploadPath, String fileName, String secretId, String secretKey, String bucketName, String regionName, String token, long startTime, long expiredTime){
        // The progress dialog opened here is closed by either result callback.
        showDialog();
        // Credentials are temporary, bounded by startTime and expiredTime from the signature, and
        // each call builds a fresh service and transfer manager.
        TempCredentialConfig credentialProvider = new TempCredentialConfig(secretId,secretKey,token, startTime, expiredTime);

        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(regionName)
                .isHttps(true) // 使用 HTTPS 请求
                .builder();

        CosXmlService cosXmlService = new CosXmlService(getActivity(), serviceConfig, credentialProvider);

        TransferConfig transferConfig = new TransferConfig.Builder().build();

        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

        // The object key is the stored user type and user code joined directly, then "/" and the
        // file name; for example type "a", code "7" and file "x.jpg" give "a7/x.jpg".
        cosPath = SpUtils.getDefault().getString(AppConstants.userTypeKey) + SpUtils.getDefault().getString(AppConstants.userCodeKey) + "/" + fileName;
        Timber.e("cosPath==========" + cosPath);

        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucketName, cosPath, uploadPath, null);
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(final long complete, final long target) {
                Timber.e("complete==" + complete);
            }
        });
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                COSXMLUploadTask.COSXMLUploadTaskResult uploadResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;

                String url = ImageUtils.toFullUrl(cosPath);
                // Adapter and pager changes are posted with runOnUiThread so they happen on the
                // main thread whichever thread invokes this listener.
                ImagePreviewActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // 在这里执行需要在UI线程中执行的代码
                        // 更新UI，显示图片等操作
                        hideDialog();
                        ArrayList<String> list = new ArrayList<>();
                        list.add(url);
                        // The preview is replaced by the single uploaded image, and a new pager
                        // adapter is set so the ViewPager rebuilds its pages, before the URL is
                        // saved to the server.
                        imageAdapter.setData(list);
                        viewPager.setAdapter(new RecyclerPagerAdapter(imageAdapter));
                        // 上传服务器数据库
                        updateLandCover(url);
                   }
                });
            }

            @Override
            public void onFail(CosXmlRequest request, @Nullable CosXmlClientException clientException, @Nullable CosXmlServiceException serviceException) {
                hideDialog();
                toast("onFail");
                // Prints the client exception when present, otherwise the service exception.
                if (clientException != null) clientException.printStackTrace();
                else serviceException.printStackTrace();
            }
        });
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
            }
        });
    }
    // 删除文件夹中一张图片
    private void deleteDynamic() {
        DeleteDynamicApi deleteDynamicApi = new DeleteDynamicApi();
        // Deletion targets the dynamic id from startWithOptions and the first image in the
        // adapter, which is the only image in a startWithOptions launch.
        deleteDynamicApi.dynamicId = dynamicId;
        deleteDynamicApi.fileUrl = imageAdapter.getItem(0);

        // Only success is handled here: the activity closes once the server confirms, and failures
        // fall to the callback's default handling.
        EasyHttp.post(this).api(deleteDynamicApi).request(new HttpCallback<HttpData<MessageUnReadApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<MessageUnReadApi.Bean> result) {
                finish();
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping an image closes the preview; the check skips finish when the activity is already
        // finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

}
