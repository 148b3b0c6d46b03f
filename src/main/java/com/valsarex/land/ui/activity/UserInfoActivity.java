/*
 * Shows one user's profile: a header with avatar, name and follow, fan and like counts, a
 * horizontal strip of that user's lands, and, on the signed-in user's own profile, a settings icon
 * and a card of function links. initData reads the user id from the intent, builds the land strip
 * through showLands and calls loadUserInfo, which fills the header and decides from the response
 * whether this is the user's own profile and how the follow control looks. Follow and unfollow
 * requests post a FocusTypeEvent and reload the profile, and the activity itself listens for that
 * event and for UserInfoRefreshEvent on EventBus from onCreate until onDestroy. A new avatar goes
 * first to COS through uploadCosFile and then to the server through updateHeadImage.
 */
package com.valsarex.land.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.valsarex.land.app.AppApplication;
import com.valsarex.land.http.api.CancleFocusUserApi;
import com.valsarex.land.http.api.CosSignApi;
import com.valsarex.land.http.api.FocusUserApi;
import com.valsarex.land.http.api.UpdateUserInfoApi;
import com.valsarex.land.http.api.UserCityLandApi;
import com.valsarex.land.http.api.UserInfoApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.valsarex.land.widget.XCollapsingToolbarLayout;
import com.valsarex.widget.layout.WrapRecyclerView;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.constants.AppConstants;
import app.constants.TempCredentialConfig;
import app.data.FocusTypeEvent;
import app.land.ui.UserHomeActivity;
import app.data.UserInfoRefreshEvent;
import app.ui.adapter.MyLandAdapter;
import app.ui.dialog.ConfirmDialog;
import app.util.ImageUtils;
import app.util.SpUtils;
import app.util.WeChatShare;
import base.BaseDialog;
import base.BaseAdapter.ItemChildClickListener;
import base.BaseAdapter.ItemClickListener;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import timber.log.Timber;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Implements the collapse listener so the collapsing header can switch the small toolbar and the
 * status bar font in onCollapseChanged.
 */
public class UserInfoActivity extends BaseActivity implements XCollapsingToolbarLayout.OnCollapseListener {
    /**
     * Set by loadCosSign from the response data, with no check of the result code.
     */
    public CosSignApi.Bean cosSignBean;
    public MyLandAdapter landAdapter;
    public int pageNum = 1;
    public int pageSize = 20;
    /**
     * The profile being shown, read from the intent in initData; it is 0 when the extra is absent.
     */
    public int userId;
    public boolean isMyself;
    /**
     * Stays null until loadUserInfo gets a 200 response; the share button checks it before reading
     * the nickname.
     */
    public UserInfoApi.Bean userInfoBean;
    public ImageView headImage;
    public ImageView focusIcon;
    public ImageView settingImage;
    public AppCompatImageView smallHeadImage;
    public AppCompatImageView smallBackImage;
    public CardView funCardView;
    public TextView userNameText;
    public TextView smallNameText;
    public TextView focusNumText;
    public TextView fansNumText;
    public TextView likesNumText;
    public TextView myLandText;
    public TextView orderText;
    public TextView collectionText;
    public TextView idCardText;
    public TextView fourthFunText;
    public Button addLandButton;
    public TextView focusButton;
    public TextView landMaxTipText;
    public LinearLayoutCompat focusLayout;
    public LinearLayoutCompat fundLayout0;
    public LinearLayoutCompat fundLayout1;
    public LinearLayoutCompat fundLayout2;
    public LinearLayoutCompat fundLayout3;
    public WrapRecyclerView landRecyclerView;
    private XCollapsingToolbarLayout titleBarLayout;
    public Toolbar toolbar;

    /**
     * Sends the unfollow request for the given user; on code 200 it broadcasts the new state and
     * reloads the header, and on any other code it shows the server message.
     */
    private void cancelFocusUser(int userId) {
        EasyHttp.post(this).api(new CancleFocusUserApi(userId)).request(new HttpCallback<HttpData<CancleFocusUserApi.Bean>>(this) {

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<CancleFocusUserApi.Bean> result) {
                if (result.getCode() == 200) {
                    // The second value is 0 after an unfollow and 1 after a follow. Subscribers,
                    // including this activity's FocusTypeEvent handler, reload on it.
                    EventBus.getDefault().post(new FocusTypeEvent(userId, 0));
                    loadUserInfo();
                    onUserInfoUpdated();
                } else {
                    toast(result.getMessage());
                }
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

    /**
     * Mirror of cancelFocusUser for following: same flow, but the event carries 1.
     */
    private void focusUser(int userId) {
        EasyHttp.post(this).api(new FocusUserApi(userId)).request(new HttpCallback<HttpData<FocusUserApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<FocusUserApi.Bean> result) {
                if (result.getCode() == 200) {
                    EventBus.getDefault().post(new FocusTypeEvent(userId, 1));
                    loadUserInfo();
                    onUserInfoUpdated();
                } else {
                    toast(result.getMessage());
                }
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

    /**
     * Fetches COS signing data and keeps it in cosSignBean; nothing here waits for it, so a reader
     * must allow for it still being null.
     */
    private void loadCosSign() {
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

    /**
     * Loads the profile for userId and, only on code 200, stores it in userInfoBean and repaints
     * the header, the own-profile parts and the follow control; other codes show the message and
     * leave the screen as it was.
     */
    private void loadUserInfo() {
        EasyHttp.get(this).api(new UserInfoApi(userId)).request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<UserInfoApi.Bean> result) {
                if (result.getCode() != 200) {
                    toast(result.getMessage());
                    return;
                }
                userInfoBean = result.getData();
                // The same avatar and nickname go to both the large header and the small collapsed
                // toolbar so the two stay in step.
                ImageUtils.loadCircleImageUrl(getActivity(), result.getData().headImg, headImage);
                ImageUtils.loadCircleImageUrl(getActivity(), result.getData().headImg, smallHeadImage);
                userNameText.setText(result.getData().nickName);
                smallNameText.setText(result.getData().nickName);

                // The counts are ints, and TextView.setText(int) would treat them as string
                // resource ids, so they are turned into strings first.
                focusNumText.setText("" + result.getData().focusNum);
                fansNumText.setText("" + result.getData().fansNum);
                likesNumText.setText("" + result.getData().likesNum);
                // Own profile is decided by comparing with the signed-in id in SpUtils. It also
                // copies the avatar URL into the app's current user, which onResume then uses.
                if (userId == SpUtils.getDefault().getInt(AppConstants.userIdKey)) {
                    settingImage.setVisibility(View.VISIBLE);
                    funCardView.setVisibility(View.VISIBLE);
                    AppApplication.getCurrentUser().headImageUrl = result.getData().headImg;
                } else {
                    settingImage.setVisibility(View.GONE);
                    funCardView.setVisibility(View.GONE);
                }

                // focusType 2 hides the follow control entirely; 0 shows the orange follow button,
                // and any other value shows the gray followed state.
                if (result.getData().focusType != 2) {
                    focusLayout.setVisibility(View.VISIBLE);
                    if (userInfoBean.focusType == 0) {
                        focusButton.setText("关注");
                        focusLayout.setBackgroundResource(R.drawable.btn_orange_shape);
                        focusIcon.setImageResource(R.mipmap.icon_focus_add);
                        // The click listener is replaced on every load, so a tap always acts on
                        // the state from the latest response.
                        focusLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                focusUser(userId);
                            }
                        });
                    } else {
                        focusButton.setText("已关注");
                        focusLayout.setBackgroundResource(R.drawable.btn_gray_shape);
                        focusIcon.setImageResource(R.mipmap.icon_has_focused);
                        focusLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unfollowing goes through a confirm dialog; cancel does nothing,
                                // and confirm sends the unfollow request.
                                new ConfirmDialog.Builder(v.getContext())
                                        .setMessage("是否取消关注").setConfirmText(getString(R.string.common_confirm))
                                        .setCancelText(getString(R.string.common_cancel))
                                        .setListener(new ConfirmDialog.ConfirmDialogListener() {
                                            @Override
                                            public void onCancel(BaseDialog dialog) {

                                            }

                                            @Override
                                            public void onConfirm(BaseDialog dialog) {
                                                cancelFocusUser(userId);
                                            }
                                        }).show();
                            }
                        });
                    }
                } else {
                    focusLayout.setVisibility(View.GONE);
                }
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

    private void resetState() {
    }

    /**
     * Saves the new avatar URL on the server; the second argument is passed as null. On code 200
     * the current user and both avatar views take the new URL; the progress dialog from
     * uploadCosFile is hidden on every response and on failure.
     */
    private void updateHeadImage(String headImageUrl) {
        EasyHttp.post(this).api(new UpdateUserInfoApi(headImageUrl, null)).request(new HttpCallback<HttpData<String>>(this) {

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<String> result) {
                hideDialog();
                if (result.getCode() == 200) {
                    AppApplication.getCurrentUser().headImageUrl = headImageUrl;
                    ImageUtils.loadCircleImageUrl(getActivity(), headImageUrl, headImage);
                    ImageUtils.loadCircleImageUrl(getActivity(), headImageUrl, smallHeadImage);
                }

            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideDialog();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_info_activity;
    }

    @Override
    public void initData() {
        // Assumes initView has already bound the views, since showLands and the collapse listener
        // use them.
        userId = getIntent().getIntExtra(AppConstants.userIdKey, 0);
        // The land strip is filled once here; the follow and refresh events reload only the
        // header, not this list.
        landAdapter = showLands(this, landRecyclerView, userId);
        titleBarLayout.setOnCollapseChangedListener(this);
        loadUserInfo();
    }

    /**
     * Gives the land strip a MyLandAdapter and fills it with the first page of the user's lands.
     * MineFragment shows the signed-in user's strip the same way.
     */
    public static <S extends LifecycleOwner & OnHttpListener<Object>> MyLandAdapter showLands(
            S screen, RecyclerView landRecyclerView, int userId) {
        MyLandAdapter landAdapter = new MyLandAdapter(landRecyclerView.getContext());
        // Tapping the look button in a row opens UserLandInfo3Activity, while tapping the row
        // opens UserLandInfo2Activity. Both pass the item's own userId and areaCode rather than
        // the userId argument.
        landAdapter.setOnChildClickListener(R.id.tv_land_look, new ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                Intent intent = new Intent(childView.getContext(), UserLandInfo3Activity.class);
                intent.putExtra(AppConstants.userIdKey, landAdapter.getItem(position).userId);
                intent.putExtra(AppConstants.areaCodeKey, landAdapter.getItem(position).areaCode);
                childView.getContext().startActivity(intent);
            }
        });
        landAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                Intent intent = new Intent(itemView.getContext(), UserLandInfo2Activity.class);
                intent.putExtra(AppConstants.userIdKey, landAdapter.getItem(position).userId);
                intent.putExtra(AppConstants.areaCodeKey, landAdapter.getItem(position).areaCode);
                itemView.getContext().startActivity(intent);
            }
        });
        // A horizontal, non-reversed layout, so the lands scroll sideways in one row.
        landRecyclerView.setLayoutManager(new LinearLayoutManager(landRecyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        landRecyclerView.setAdapter(landAdapter);
        UserCityLandApi api = new UserCityLandApi();
        api.userId = userId;
        // Only the first page of 20 is requested; nothing here loads further pages.
        api.curPage = 1;
        api.pageSize = 20;
        // The screen acts both as the lifecycle owner for the request and as the listener the
        // callback wraps, which is why S must be both types.
        EasyHttp.post(screen).api(api).request(new HttpCallback<HttpData<UserCityLandApi.Bean>>(screen) {

            @Override
            public void onSucceed(HttpData<UserCityLandApi.Bean> data) {
                // If the data or its records are null, the adapter keeps whatever it already has.
                if (data.getData() != null && data.getData().records != null) {
                    landAdapter.setData(data.getData().records);
                }
            }
        });
        // Returned so the caller can keep a reference to the adapter it owns.
        return landAdapter;
    }

    @Override
    public void initView() {
        // Binds every view the activity uses; each field read later by initData, the callbacks or
        // onClick is set here.
        orderText = findViewById(R.id.tv_fun1);
        collectionText = findViewById(R.id.tv_fun2);
        idCardText = findViewById(R.id.tv_fun3);
        fourthFunText = findViewById(R.id.tv_fun4);
        fundLayout0 = findViewById(R.id.ll0);
        fundLayout1 = findViewById(R.id.ll1);
        fundLayout2 = findViewById(R.id.ll2);
        fundLayout3 = findViewById(R.id.ll3);
        funCardView = findViewById(R.id.cv_fun);
        settingImage = findViewById(R.id.iv_setting);
        landMaxTipText = findViewById(R.id.tv_land_max_tip);
        addLandButton = findViewById(R.id.btn_add_land);
        focusButton = findViewById(R.id.btn_focus);
        focusLayout = findViewById(R.id.cl_focus);
        focusIcon = findViewById(R.id.img_focus);
        smallNameText = findViewById(R.id.tv_small_name);
        smallBackImage = findViewById(R.id.iv_small_back);
        smallHeadImage = findViewById(R.id.iv_small_head);
        titleBarLayout = findViewById(R.id.ctl_title_bar);
        toolbar = findViewById(R.id.tb_top_title);
        headImage = findViewById(R.id.iv_user_head);
        myLandText = findViewById(R.id.my_land);
        userNameText = findViewById(R.id.tv_user_name);
        focusNumText = findViewById(R.id.tv_focus_num);
        fansNumText = findViewById(R.id.tv_fan_num);
        likesNumText = findViewById(R.id.tv_like_num);
        landRecyclerView = findViewById(R.id.wrv_my_land);
        // Lets ImmersionBar place the small toolbar correctly below the status bar, since the
        // activity draws under it.
        ImmersionBar.setTitleBar(this, toolbar);
        getTitleBar().setOnTitleBarListener(new com.hjq.bar.OnTitleBarListener() {
            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                // The share names the user, so it waits for the profile to load.
                if (userInfoBean == null) return;
                // The share text is built from the loaded nickname, and the shared page link
                // carries the viewed userId as its id parameter.
                WeChatShare.shareWebpage(getActivity(),
                        String.format("%s，正在星野开疆拓土，建设家园。", userInfoBean.nickName),
                        "https://app.example/usercentreshare.html?id=" + userId);
            }
        });
        smallBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The avatar opens the profile editor only on the signed-in user's own profile; on anyone
        // else's it does nothing.
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUtils.getDefault().getInt(AppConstants.userIdKey, 0) == userId) {
                    startActivity(new Intent(UserInfoActivity.this, EditUserInfoActivity.class));
                }
            }
        });
        // 我的土地: all of this user's cities, and the lands in each.
        myLandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), UserHomeActivity.class);
                intent.putExtra(AppConstants.userIdKey, userId);
                startActivity(intent);
            }
        });
        // These views route to onClick below; fundLayout3 and addLandButton are not registered
        // here, so they get no handler from this method.
        setOnClickListener(orderText, collectionText, idCardText, fourthFunText,
                fundLayout0, fundLayout1, fundLayout2, settingImage);
    }

    public void onUserInfoUpdated() {

    }

    /**
     * Switches both the toolbar visibility and the status bar font together each time the header
     * crosses its collapse threshold.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onCollapseChanged(XCollapsingToolbarLayout xCollapsingToolbarLayout, boolean collapsed) {
        Timber.d("shown=======" + collapsed);
        // The small toolbar with the back button, avatar and name shows only while the collapse
        // listener reports collapsed. The same flag is passed to the status bar setup.
        if (collapsed) {
            toolbar.setVisibility(View.VISIBLE);
            // Dark status bar text while the light small toolbar is showing, and light text over
            // the expanded header otherwise; init() applies the change.
            getStatusBar().statusBarDarkFont(true).init();
        } else {
            toolbar.setVisibility(View.GONE);
            getStatusBar().statusBarDarkFont(false).init();
        }
    }

    /**
     * Uploads a local image to COS over HTTPS using temporary credentials, then sets it as the
     * head image. showDialog here is dismissed when the upload fails or updateHeadImage ends.
     */
    public void uploadCosFile(String imagePath, String tmpSecretId, String tmpSecretKey,
                              String COS_Appid_bucket, String COS_REGION, String sessionToken, long startTime, long expiredTime) {
        // The dialog opened here must be closed either in the COS onFail below or by
        // updateHeadImage.
        showDialog();
        TempCredentialConfig tmpCredential = new TempCredentialConfig(
                tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(COS_REGION)
                .isHttps(true)
                .builder();
        // The service signs requests with the temporary credentials and their start and expiry
        // times, so an expired set causes the upload to fail.
        CosXmlService cosXmlService = new CosXmlService(getActivity(), serviceConfig, tmpCredential);
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
        //指定操作的腾讯云存储空间地址、对象路径、上传上来的对象名、要上传的本地文件路径

        String cosPath = SpUtils.getDefault().getString(AppConstants.userTypeKey) + SpUtils.getDefault().getString(AppConstants.userCodeKey) + "/" + imagePath.substring(imagePath.lastIndexOf("/") + 1);
        // The object key is user type plus user code, a slash, then the local file name. For
        // example, type T, code 42 and path /sdcard/pic/a.jpg give T42/a.jpg; a path with no slash
        // makes lastIndexOf return -1, so the whole path is used.
        Timber.e("cosPath==========" + cosPath);
        // 上传文件
        COSXMLTask cosxmlUploadTask = transferManager.upload(COS_Appid_bucket, cosPath, imagePath, null);
        //进度控制器
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                // Progress is only logged; the dialog shows no percentage.
                Timber.e("complete==" + complete);
            }
        });
        //结果监听
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // The full URL is built from the object key, and the dialog stays open until the
                // server call in updateHeadImage finishes.
                updateHeadImage(ImageUtils.toFullUrl(cosPath));
            }

            @Override
            public void onFail(CosXmlRequest request, @Nullable CosXmlClientException clientException,
                               @Nullable CosXmlServiceException serviceException) {
                // On failure it toasts a fixed message, closes the dialog and prints whichever
                // exception was supplied.
                toast("onFail");
                hideDialog();
                if (clientException != null) {
                    clientException.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
            }
        });
        //任务状态监听
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {

            }
        });
    }

    /**
     * Dispatches by comparing the clicked view with the bound fields; SingleClick applies the
     * project's click filtering to it.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        Intent intent = null;
        if (v == orderText) {
            intent = new Intent(v.getContext(), OrderActivity.class);
            startActivity(intent);
        } else if (v == collectionText) {
            // The collection screen gets this profile's userId, so it opens on the viewed user's
            // collection rather than always the signed-in user's.
            intent = new Intent(v.getContext(), CollectActivity.class);
            // 收藏 opens the map of this profile's collected lands (CollectionActivity is empty).
            intent.putExtra(AppConstants.userIdKey, userId);
            startActivity(intent);
        } else if (v == idCardText) {
            intent = new Intent(v.getContext(), IDCardActivity.class);
            startActivity(intent);
        } else if (v == fundLayout0) {
            intent = new Intent(v.getContext(), GoodsActivity.class);
            startActivity(intent);
        } else if (v == fundLayout1) {
            intent = new Intent(v.getContext(), FansAndFocusActivity.class);
            // fundLayout1 and fundLayout2 open the same screen for this userId and differ only in
            // typeKey, 0 versus 1.
            intent.putExtra(AppConstants.typeKey, 0);
            intent.putExtra(AppConstants.userIdKey, userId);
            startActivity(intent);
        } else if (v == fundLayout2) {
            intent = new Intent(v.getContext(), FansAndFocusActivity.class);
            intent.putExtra(AppConstants.typeKey, 1);
            intent.putExtra(AppConstants.userIdKey, userId);
            startActivity(intent);
        } else if (v == settingImage) {
            // The settings icon is only visible on the user's own profile, so this branch is
            // reachable only there.
            startActivity(new Intent(getContext(), SettingActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before any event can arrive; the two Subscribe methods below
        // depend on it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps EventBus from delivering events to, and holding, a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FocusTypeEvent msgEvent) {
        // A follow change anywhere reloads this header unless the profile is the signed-in user's
        // own, so the follow button and counts stay current for other users' profiles.
        if (userId != SpUtils.getDefault().getInt(AppConstants.userIdKey)) {
            loadUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfoRefreshEvent refreshEvent) {
        // Reloads the header whenever another screen signals that user info changed.
        loadUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the user's own profile, for example after returning from EditUserInfoActivity,
        // repaints the avatar and name from the app's current user. An empty value is skipped, so
        // the text already on screen stays.
        if (SpUtils.getDefault().getInt(AppConstants.userIdKey, 0) == userId) {
            if (!TextUtils.isEmpty(AppApplication.getCurrentUser().headImageUrl)) {
                ImageUtils.loadCircleImageUrl(getContext(), AppApplication.getCurrentUser().headImageUrl, headImage);
            }
            if (!TextUtils.isEmpty(AppApplication.getCurrentUser().nickName)) {
                userNameText.setText(AppApplication.getCurrentUser().nickName);
            }
        }
    }
}
