/*
 * Walks a newly signed-in user through profile setup: a nickname step, then an avatar step, after
 * which the profile is saved and the app moves to the nearby-land screen. The current stage lives
 * in the step field. updateStepView shows the layout for steps 2 and 3, checkNickname moves from 2
 * to 3 only after the server accepts the name, and goPreviousStep moves back or closes the screen.
 * Entering step 3 fetches preset avatars and temporary storage credentials. An avatar comes either
 * from tapping a preset, which updateHeadImgUrl saves straight away, or from the chain
 * requestStoragePermission, cropImage, uploadHeadImage. Both routes leave the address in
 * headImgUrl, which updateNickname sends with the nickname.
 */
package com.valsarex.land.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.valsarex.land.R;

import app.base.BaseActivity;
import app.constants.AppConstants;
import app.constants.TempCredentialConfig;
import app.data.ProfileSavedEvent;
import app.manager.ActivityStackManager;
import app.ui.adapter.UserImageAdapter;
import app.util.ImageUtils;
import app.util.SpUtils;
import app.util.TextChecks;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.model.FileContentResolver;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valsarex.land.app.AppApplication;
import com.valsarex.land.http.api.CheckeNickNameApi;
import com.valsarex.land.http.api.CosSignApi;
import com.valsarex.land.http.api.HeadImgsApi;
import com.valsarex.land.http.api.UpdateUserInfoApi;
import com.valsarex.land.http.model.HttpData;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.valsarex.widget.view.ClearEditText;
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

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import okhttp3.Call;
import timber.log.Timber;

public class LoginSettingActivity extends BaseActivity {

    public TitleBar titleBar;
    public ConstraintLayout step1Layout;
    public ConstraintLayout step2Layout;
    public ConstraintLayout step3Layout;
    public ConstraintLayout step4Layout;
    public Button loginButton;
    public Button finishButton;
    public Button startButton;
    public ClearEditText usernameEdit;
    public AppCompatEditText passwordEdit;
    public TextView telTitleView;
    public ImageView pwdVisibilityIcon;
    /**
     * Starts false, matching the hidden password; togglePasswordVisible flips it and then picks
     * the input type and icon from the new value.
     */
    public boolean passwordVisible;
    public ImageView headImageView;
    // Current setup step, and the step below which going back closes the screen
    public int step = 2, minStep = 2;
    /**
     * Holds the last cropped image; on Android 10 and later it is a FileContentResolver wrapping a
     * content URI rather than a plain file path.
     */
    public File cropFile;
    /**
     * Object key of the last upload, set when uploadHeadImage starts and read again by its success
     * callback to build the image URL.
     */
    public String cosPath;
    /**
     * Gender code written by the three select methods as 1, 2 or 3; it stays 0 until one of them
     * runs.
     */
    public int gender;
    /**
     * Address of the chosen avatar; null until a preset is saved or an upload succeeds, and
     * updateNickname sends whatever it holds at the moment of the tap.
     */
    public String headImgUrl;
    public UserImageAdapter headImgAdapter;
    public WrapRecyclerView headList;
    /**
     * Temporary storage credentials; null until loadCosSign's request succeeds, and cropImage
     * refuses to upload while it is null.
     */
    public CosSignApi.Bean cosSignBean;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_setting;
    }

    @Override
    public void initView() {
        startButton = findViewById(R.id.btn_start);
        headList = findViewById(R.id.wr_headlist);
        headImgAdapter = new UserImageAdapter(this);
        // Tapping a preset avatar marks it and saves its address as the head image.
        headImgAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // The tapped item is highlighted before the server answers, and nothing resets the
            // highlight if saving the address is rejected.
            headImgAdapter.selectedPosition = position;
            headImgAdapter.notifyDataSetChanged();
            // Saving goes through updateHeadImgUrl, which only copies the address into headImgUrl
            // once the server returns code 200.
            updateHeadImgUrl(headImgAdapter.getItem(position).fileUrl);
        });
        headList.setAdapter(headImgAdapter);
        pwdVisibilityIcon = findViewById(R.id.iv_see_pwd);
        titleBar = findViewById(R.id.titleBar);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                goPreviousStep();
            }

            @Override
            public void onTitleClick(View view) {
            }

            @Override
            public void onRightClick(View view) {
            }
        });
        pwdVisibilityIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePasswordVisible();
            }
        });
        headImageView = findViewById(R.id.iv_head);
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        step1Layout = findViewById(R.id.step1);
        step2Layout = findViewById(R.id.step2);
        step3Layout = findViewById(R.id.step3);
        step4Layout = findViewById(R.id.step4);
        loginButton = findViewById(R.id.btn_login);
        finishButton = findViewById(R.id.btn_finish);
        passwordEdit = findViewById(R.id.et_pwd);
        usernameEdit = findViewById(R.id.et_username);
        telTitleView = findViewById(R.id.tv_tel_title);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNickname();
            }
        });
        // The start button saves the profile exactly as the finish button does, so either one
        // completes setup.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNickname();
            }
        });

    }

    /**
     * Steps back one stage. From step 3 this returns to the name layout; from step 2 the step
     * becomes 1, updateStepView has no branch for 1 so the views stay as they are, and since 1 is
     * below minStep the screen closes.
     */
    public void goPreviousStep() {
        step = step - 1;
        updateStepView();
        if (step < minStep) {
            finish();
        }
    }

    /**
     * Asks the server whether the trimmed nickname can be used. Only code 200 moves the flow on:
     * step goes from 2 to 3 and updateStepView then starts the avatar loads; any other code shows
     * the server's message and keeps the step.
     */
    private void checkNickname() {
        CheckeNickNameApi api = new CheckeNickNameApi();
        api.userNickname = usernameEdit.getText().toString().trim();
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        if (data.getCode() == 200) {
                            step = step + 1;
                            updateStepView();
                        } else {
                            toast(data.getMessage());
                        }
                    }
                });
    }

    /**
     * Saves the trimmed nickname together with headImgUrl, which may still be null if no avatar
     * was chosen or uploaded yet.
     */
    private void updateNickname() {
        UpdateUserInfoApi updateUserInfoApi = new UpdateUserInfoApi(headImgUrl, usernameEdit.getText().toString().trim());
        EasyHttp.post(this)
                .api(updateUserInfoApi)
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> {
                        }, 1000);
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        // Only code 200 completes setup, clearing the first-run flag before
                        // navigating; any other code leaves the screen unchanged and shows no
                        // message.
                        if (data.getCode() == 200) {
                            SpUtils.getDefault().putBoolean(AppConstants.firstKey, false);
                            Intent intent = new Intent(LoginSettingActivity.this, NearByLandActivity.class);
                            startActivity(intent);
                            // The new activity is started first, then ActivityStackManager is
                            // asked to finish every activity other than NearByLandActivity, and
                            // only after that is the saved-profile event posted.
                            ActivityStackManager.getInstance().finishAllActivitiesExcept(NearByLandActivity.class);
                            EventBus.getDefault().post(new ProfileSavedEvent());
                        }
                    }
                });
    }

    /**
     * Saves only the trimmed nickname, passing null for the image, and on code 200 clears the
     * first-run flag and opens WelcomeOpenActivity; unlike updateNickname it leaves this screen
     * and the rest of the stack in place.
     */
    private void updateNameAndGoWelcome() {
        UpdateUserInfoApi updateUserInfoApi = new UpdateUserInfoApi(null, usernameEdit.getText().toString().trim());
        EasyHttp.post(this)
                .api(updateUserInfoApi)
                .request(new HttpCallback<HttpData<String>>(this) {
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
                        if (data.getCode() == 200) {
                            SpUtils.getDefault().putBoolean(AppConstants.firstKey, false);
                            Intent intent = new Intent(LoginSettingActivity.this, WelcomeOpenActivity.class);
                            startActivity(intent);
                        }

                    }
                });
    }

    /**
     * Saves a preset avatar address with a null nickname. The fields and views change only on code
     * 200, so headImgUrl never takes an address the server rejected.
     */
    private void updateHeadImgUrl(final String url) {
        UpdateUserInfoApi updateUserInfoApi = new UpdateUserInfoApi(url, null);
        EasyHttp.post(this)
                .api(updateUserInfoApi)
                .request(new HttpCallback<HttpData<String>>(this) {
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
                        // The dialog is hidden before the code is checked, so it also closes when
                        // the server rejects the address.
                        hideDialog();
                        if (data.getCode() == 200) {
                            headImgUrl = url;
                            AppApplication.getCurrentUser().headImageUrl = url;
                            finishButton.setVisibility(View.VISIBLE);
                            loginButton.setText("选择照片");
                            loginButton.setBackground(getResources().getDrawable(R.drawable.sel_red_button_bg));
                            ImageUtils.loadCircleImageUrl(getContext(), url, headImageView);
                        }
                    }
                });
    }

    /**
     * Opens the cropper on the picked file at a 1:1 ratio, turns the result into a local path, and
     * hands it to uploadHeadImage with the credentials from cosSignBean; crop errors are ignored.
     */
    private void cropImage(File file) {

        ImageCropActivity.start(this, file, 1, 1, new ImageCropActivity.OnCropListener() {
            @Override
            public void onError(String details) {

            }

            @Override
            public void onSucceed(Uri uri, String fileName) {
                // On Android 10 and later the crop result is a content URI, so it is wrapped in
                // FileContentResolver instead of being read as a path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    cropFile = new FileContentResolver(getContext(), uri, fileName);
                } else {
                    try {

                        cropFile = new File(new URI(uri.toString()));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        // A string that is not a valid URI is used unchanged as a plain path.
                        cropFile = new File(uri.toString());
                    }
                }
                Uri fileUri = null;
                // A Uri is rebuilt from cropFile so that getRealPathFromUri receives a Uri
                // whichever branch produced the file.
                if (cropFile instanceof FileContentResolver) {
                    fileUri = ((FileContentResolver) cropFile).getContentUri();
                } else
                    fileUri = Uri.fromFile(cropFile);
                String imgPath =  ImageUtils.getRealPathFromUri(getContext(), fileUri);
                // Credentials arrive asynchronously after step 3 is entered; a crop that finishes
                // before they arrive, or after their request failed, is dropped with a message.
                if (cosSignBean == null) {
                    toast("上传凭证获取失败，请稍后重试");
                    return;
                }
                uploadHeadImage(imgPath, fileName, cosSignBean.secretId, cosSignBean.secretKey, cosSignBean.bucketName, cosSignBean.regionName, cosSignBean.sessionToken, cosSignBean.startTime, cosSignBean.expiredTime);
            }
        });
    }

    /**
     * Fetches the preset avatars and replaces the adapter's data with the returned list; runs on
     * every entry to step 3.
     */
    private void loadHeadImgs() {
        EasyHttp.get(this)
                .api(new HeadImgsApi())
                .request(new HttpCallback<HttpData<List<HeadImgsApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<HeadImgsApi.Bean>> data) {
                        headImgAdapter.setData(data.getData());
                        headImgAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Fetches temporary upload credentials; each entry to step 3 replaces the previous bean once
     * the response comes back.
     */
    private void loadCosSign() {
        EasyHttp.get(this)
                .api(new CosSignApi())
                .request(new HttpCallback<HttpData<CosSignApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CosSignApi.Bean> data) {
                        cosSignBean = data.getData();
                    }
                });
    }

    @Override
    public void initData() {
        // step starts at 2, so the first call shows the nickname layout.
        updateStepView();
    }

    /**
     * Looks the password field up again by R.id.et_pwd, the same view bound to passwordEdit in
     * initView.
     */
    public void togglePasswordVisible() {
        EditText passwordInputView = findViewById(R.id.et_pwd);
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            passwordInputView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            pwdVisibilityIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_secrecy_off));
        } else {
            passwordInputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pwdVisibilityIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_secrecy_on));
        }
    }

    /**
     * Handles the main button for the current step: 1 checks the password, 2 checks the nickname
     * locally before asking the server, and 3 or above starts the avatar pick. The step itself
     * changes only in checkNickname's callback.
     */
    public void loginEnd(View view) {
        switch (step) {
            case 1:
                // An empty field, or one shorter than six characters such as 12345, gets the
                // length message before the format is checked.
                if (TextUtils.isEmpty(passwordEdit.getText()) || passwordEdit.getText().length() < 6) {
                    toast("密码长度不能低于6位");
                } else if (TextChecks.isValidPassword(passwordEdit.getText().toString())) {

                } else {
                    toast("密码格式不对");
                }
                break;
            case 2:
                // The trimmed name must pass TextChecks.matchesName and then have a
                // TextChecks.textWidth of at most 16; a width of 17 is refused before any request
                // is sent.
                if (!TextChecks.matchesName(usernameEdit.getText().toString().trim()))
                    toast("昵称格式不对");
                else if (TextChecks.textWidth(usernameEdit.getText().toString().trim()) > 16) {
                    toast("昵称长度不对");
                } else {
                    checkNickname();
                    if (TextUtils.isEmpty(usernameEdit.getText())) {

                    }
                }

                break;
            default:
                // The default branch also receives steps below 1, which do nothing here.
                if (step >= 3) {
                    requestStoragePermission();
                }
                break;
        }

    }

    /**
     * Only steps 2 and 3 change the views; any other value leaves the layouts as they are.
     */
    public void updateStepView() {
        if (step == 2) {
            step1Layout.setVisibility(View.GONE);
            step2Layout.setVisibility(View.VISIBLE);
            step2Layout.requestFocus();
            step3Layout.setVisibility(View.GONE);
            step4Layout.setVisibility(View.GONE);
            loginButton.setText(getString(R.string.next));
            titleBar.setTitle("设置地主名");
            finishButton.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        }
        // Each entry into step 3, including after going back and forward again, starts both
        // network loads afresh.
        if (step == 3) {
            finishButton.setVisibility(View.VISIBLE);
            titleBar.setTitle("设置地主头像");
            loginButton.setVisibility(View.VISIBLE);
            loginButton.setText("选择照片");
            step1Layout.setVisibility(View.GONE);
            // The name layout becomes INVISIBLE rather than GONE, so it keeps its space in the
            // layout.
            step2Layout.setVisibility(View.INVISIBLE);
            step3Layout.setVisibility(View.VISIBLE);
            step4Layout.setVisibility(View.GONE);
            step4Layout.requestFocus();
            loadCosSign();
            loadHeadImgs();
        }
    }

    /**
     * Uploads the cropped avatar to object storage using the temporary credentials from
     * CosSignApi, then shows it and stores its full URL in headImgUrl. The wait dialog shown here
     * is hidden when the upload succeeds or fails.
     */
    public void uploadHeadImage(String filePath, String imgName, String tmpSecretId, String tmpSecretKey, String bucketName, String regionName, String sessionToken, long startTime, long expiredTime) {
        showDialog();
        TempCredentialConfig credentialProvider = new TempCredentialConfig(
                tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);

        // Each call builds a new service and transfer manager for the given region; nothing is
        // kept between uploads.
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(regionName)
                .isHttps(true) // 使用 HTTPS 请求
                .builder();

        CosXmlService cosXmlService = new CosXmlService(getContext(), serviceConfig, credentialProvider);

        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
        // The key is user type, user code, a slash and the file name; a type of a, a code of 42
        // and the name x.jpg give a42/x.jpg.
        cosPath = SpUtils.getDefault().getString(AppConstants.userTypeKey) + SpUtils.getDefault().getString(AppConstants.userCodeKey) + "/" + imgName; // 存放在桶内的地址
        Timber.e("cosPath==========" + cosPath);

        // 上传文件
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucketName, cosPath, filePath, null);

        //设置进度监听

        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                Timber.e("complete==" + complete);
            }
        });
        //设置返回结果监听
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // Result listeners are not called on the main thread here, which is why every view
                // change below goes through runOnUiThread. headImgUrl is set before that hop, so a
                // tap on finish reads the new URL as soon as this callback has run.
                // The URL is built from the cosPath field when the upload ends, not when it
                // starts.
                String url = ImageUtils.toFullUrl(cosPath);
                headImgUrl = url;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        AppApplication.getCurrentUser().headImageUrl = url;
                        finishButton.setVisibility(View.VISIBLE);
                        loginButton.setText("更换照片");
                        loginButton.setBackground(getResources().getDrawable(R.drawable.sel_red_button_bg));
                        ImageUtils.loadCircleImageUrl(getContext(), url, headImageView);
                    }
                });

            }

            @Override
            public void onFail(CosXmlRequest request, @Nullable CosXmlClientException clientException, @Nullable CosXmlServiceException serviceException) {
                // Only one exception is printed: the client exception when present, otherwise the
                // service exception.
                hideDialog();
                toast("onFail");
                if (clientException != null) {
                    clientException.printStackTrace();
                } else {

                    serviceException.printStackTrace();
                }
            }
        });

        // 设置任务状态回调, 可以查看任务过程
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
            }
        });
    }

    /**
     * The three select methods keep exactly one of the three option views selected and record its
     * code in gender.
     */
    public void selectman(View v) {
        findViewById(R.id.radio_man).setSelected(true);
        findViewById(R.id.radio_female).setSelected(false);
        findViewById(R.id.radio_secrecy).setSelected(false);
        gender = 1;
    }

    public void selectfeman(View v) {
        findViewById(R.id.radio_man).setSelected(false);
        findViewById(R.id.radio_female).setSelected(true);
        findViewById(R.id.radio_secrecy).setSelected(false);
        gender = 2;
    }

    public void selectsecrecy(View v) {
        findViewById(R.id.radio_man).setSelected(false);
        findViewById(R.id.radio_female).setSelected(false);
        findViewById(R.id.radio_secrecy).setSelected(true);
        gender = 3;
    }

    /**
     * Asks for read and write storage access; onGranted opens the picker without checking its all
     * flag.
     */
    private void requestStoragePermission() {
        XXPermissions.with(getContext())
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                        ImageSelectActivity.start(LoginSettingActivity.this, new ImageSelectActivity.OnPhotoSelectListener() {
                            @Override
                            public void onSelected(List<String> data) {
                                // Only the first selected path is cropped; any further selections
                                // are ignored.
                                cropImage(new File(data.get(0)));
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A permanent denial sends the user to the settings page for the denied
                        // permissions; otherwise only a message is shown.
                        if (never) {
                            toast("被永久拒绝授权，请手动授予权限");
                            XXPermissions.startPermissionActivity(getContext(), permissions);
                        } else {
                            toast("获取权限失败");
                        }
                    }
                });
    }
}
