/*
 * Shows one user's land with a Filament-rendered 3D model, and lets the viewer follow or unfollow
 * the owner, like or share the land, or open the map screen. User id and area code come from the
 * launching intent. Each onResume posts LandModelApi and, on a 200 reply, stores the bean in
 * landModel and rebinds stars, names, head image and focus button through bindLandModel. Follow
 * and unfollow replies update landModel.focusType locally, post a FocusTypeEvent and rebind, so
 * the button shows the last confirmed state. The model's frame loop is started, paused and stopped
 * with the activity lifecycle.
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.valsarex.land.R;

import com.google.android.filament.Filament;
import com.valsarex.land.http.api.CancleFocusUserApi;
import com.valsarex.land.http.api.FocusUserApi;
import com.valsarex.land.http.api.LandModelApi;
import com.valsarex.land.http.api.UserClickLikeAPi;
import com.valsarex.land.http.api.UserGiveUpApi;
import com.valsarex.land.http.api.UserLandInfoApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.land.widget.FlyHeartView;

import app.project.base.util.ClickUtils;
import app.base.BaseActivity;
import app.constants.AppConstants;
import app.data.FocusTypeEvent;
import app.data.LandGiveUpEvent;
import app.data.LandLikeEvent;
import app.util.ImageUtils;
import app.util.SpUtils;
import app.util.WeChatShare;
import app.project.main.view.ModelRenderer;
import app.view.ModelViewerController;

import com.gyf.immersionbar.ImmersionBar;

import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;

public final class UserLandInfo2Activity extends BaseActivity implements View.OnTouchListener {

    public Toolbar toolbar;
    public ImageView backImageView;
    public ImageView landImageView;
    public ImageView headImageView;
    public TextView nickNameView, landNameView;
    /**
     * userId is the owner of the shown land and is compared with the logged-in id from SpUtils to
     * choose owner or visitor controls; landUserId is only read by loadUserLandInfo.
     */
    public int userId, landUserId;
    public String areaCode;
    public ConstraintLayout landInfoLayout;
    public LinearLayout likeLayout;
    public ConstraintLayout ownerLayout, visitorLayout;
    public Button focusButton;
    public ImageView closeImageView;
    public ImageView shareImageView;
    public ImageView starImageOne, starImageTwo, starImageThree;
    /**
     * Last bean from a 200 LandModelApi reply; it stays null until then, and onClick, follow and
     * cancelFollow all read it.
     */
    public LandModelApi.Bean landModel;
    public LinearLayout managerLayout, lookLandInfoLayout, openLayout;
    public ModelViewerController filamentHelper;
    public ModelRenderer renderer;
    public UserLandInfoApi.Bean userLandInfo;
    /**
     * Likes sent from this screen instance; onClick caps it at 3 and likeLand marks the first one.
     */
    private int likeCount;
    public FlyHeartView flyHeartView;
    public ImageView likeImageView;
    public TextureView surfaceView;
    public ToggleListener toggleListener;

    @Override
    public int getLayoutId() {
        return R.layout.user_landinfo_activity2;
    }

    @Override
    public void initData() {
        // A missing extra yields 0.
        userId = getIntent().getIntExtra(AppConstants.userIdKey, 0);
        areaCode = getIntent().getStringExtra(AppConstants.areaCodeKey);

        // initFilament binds the viewer to surfaceView, so the view lookup in initView must
        // already have assigned it.
        initFilament();
    }

    @Override
    public void initView() {
        surfaceView = findViewById(R.id.surface_view);
        managerLayout = findViewById(R.id.ll_manager);
        lookLandInfoLayout = findViewById(R.id.ll_look_land_info);
        openLayout = findViewById(R.id.ll_open);
        starImageOne = findViewById(R.id.iv_start1);
        starImageTwo = findViewById(R.id.iv_start2);
        starImageThree = findViewById(R.id.iv_start3);
        ownerLayout = findViewById(R.id.cl1);
        visitorLayout = findViewById(R.id.cl2);
        landInfoLayout = findViewById(R.id.cl_land_info);
        likeImageView = findViewById(R.id.iv_click_like);
        flyHeartView = findViewById(R.id.fhv_like);
        likeLayout = findViewById(R.id.ll_like);
        focusButton = findViewById(R.id.btn_right_fun);
        landNameView = findViewById(R.id.tv_land_name);
        shareImageView = findViewById(R.id.iv_share);
        closeImageView = findViewById(R.id.iv_close_land_info);
        nickNameView = findViewById(R.id.tv_small_name);
        landImageView = findViewById(R.id.iv_land_img);
        headImageView = findViewById(R.id.iv_small_head);
        toolbar = findViewById(R.id.tb_top_title);
        backImageView = findViewById(R.id.iv_small_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // ImmersionBar offsets the toolbar by the status bar height so it is not drawn under the
        // status bar.
        ImmersionBar.setTitleBar(this, toolbar);

        // Taps on these six views are told apart in onClick by comparing the view reference.
        setOnClickListener(openLayout, managerLayout, lookLandInfoLayout, closeImageView, likeLayout, shareImageView);

        userId = getIntent().getIntExtra(AppConstants.userIdKey, 0);
        // Same id means the viewer owns the land: for example, a stored id of 42 and an intent id
        // of 42 show ownerLayout and hide visitorLayout; any other pair shows the reverse.
        if (userId == SpUtils.getDefault().getInt(AppConstants.userIdKey)) {
            ownerLayout.setVisibility(View.VISIBLE);
            visitorLayout.setVisibility(View.GONE);
        } else {
            ownerLayout.setVisibility(View.GONE);
            visitorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Filament.init loads the native library and has to run before any Filament object is made.
     * The renderer gets the viewer's manipulator so touches passed through onTouch act on the same
     * scene the helper draws.
     */
    public void initFilament(){
        Filament.init();
        filamentHelper = new ModelViewerController();
        filamentHelper.initChoreographer();

        filamentHelper.setupViewer(surfaceView);

        filamentHelper.loadModel(UserLandInfo2Activity.this, "grogu", "cd");
        renderer = new ModelRenderer(surfaceView, filamentHelper.getManipulator());
    }

    @Override
    public void onClick(View v) {
        ClickUtils.handleClick(this, v);
        // Only the two map branches set this; every other branch either returns or leaves it null,
        // which skips the shared launch code at the end.
        Intent mapIntent = null;
        if (v == openLayout) {
            toast("开发中");
        } else if (v == managerLayout) {
            // Type 3 marks someone else's land and 2 the viewer's own; the look-info branch below
            // chooses the same way, so both entries open the map screen with identical extras.
            mapIntent = new Intent(this, MapLandActivtiy.class);
            if (userId != SpUtils.getDefault().getInt(AppConstants.userIdKey))
                mapIntent.putExtra(AppConstants.typeKey, 3);
            else
                mapIntent.putExtra(AppConstants.typeKey, 2);
        } else if (v == lookLandInfoLayout) {
            mapIntent = new Intent(this, MapLandActivtiy.class);
            if (userId != SpUtils.getDefault().getInt(AppConstants.userIdKey))
                mapIntent.putExtra(AppConstants.typeKey, 3);
            else
                mapIntent.putExtra(AppConstants.typeKey, 2);
        } else if (v == shareImageView) {
            // Uses landModel.nickName, so sharing before loadLandModel has returned a 200 would
            // dereference null; until then the tap does nothing.
            if (landModel == null) return;
            // The message embeds the owner's nickname, and the link's query carries userId and
            // areaCode: userId 7 and areaCode "310000" append "?userId=7&areaCode=310000".
            WeChatShare.shareWebpage(getActivity(),
                    String.format("您的好友%s在绿洲上获得了新的土地，快点去看看吧。",landModel.nickName),
                    new StringBuilder("https://share.example/landshare.html").append(String.format("?userId=%d&areaCode=%s",userId,areaCode)).toString()
            );
            return;
        } else if (v == closeImageView) {
            // Only hides the info panel; nothing is requested and no screen opens.
            landInfoLayout.setVisibility(View.GONE);
            return;
        } else if (v == likeLayout) {
            // The heart animation plays on every tap, including taps past the cap.
            flyHeartView.fly();

            //不超过三次 土地的点赞
            if (likeCount >= 3) return;
            // The counter rises before the request, so a failed like still uses up a slot: taps
            // one to three send requests with likeCount 1, 2 and 3, and the fourth returns above.
            likeCount = likeCount + 1;
            likeLand();
        }
        // only the two map entries open another screen
        if (mapIntent == null || landModel == null) return;
        mapIntent.putExtra(AppConstants.userIdKey, userId);
        // Uses the area code from the loaded model rather than the one from the intent.
        mapIntent.putExtra(AppConstants.areaCodeKey, landModel.areaCode);
        startActivity(mapIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the model's frame loop once the activity is being torn down.
        filamentHelper.stopFrames();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Halts frame rendering while the activity is off screen; onResume restarts it.
        filamentHelper.pauseFrames();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so the first resume does the initial load and returning from
        // another screen refreshes stars and focus state.
        loadLandModel();

        filamentHelper.startFrames();
    }


    /**
     * Binds from UserLandInfoApi for landUserId. It hides the like row on the viewer's own land,
     * and concert == 2 gives a follow button, while any other value gives an unfollow button that
     * cancels without a confirm dialog.
     */
    private void loadUserLandInfo() {
        EasyHttp.get(this).api(new UserLandInfoApi(landUserId)).request(new HttpCallback<HttpData<UserLandInfoApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(HttpData<UserLandInfoApi.Bean> response) {
                userLandInfo = response.getData();
                nickNameView.setText(response.getData().nickName);

                ImageUtils.loadCircleImageUrl(getActivity(), response.getData().headImg, headImageView);
                landNameView.setText(response.getData().landFormsName);


                if (response.getData().userId == SpUtils.getDefault().getInt(AppConstants.userIdKey)) {
                    likeLayout.setVisibility(View.GONE);
                } else {
                    likeLayout.setVisibility(View.VISIBLE);
                }

                if (response.getData().concert == 2) {
                    focusButton.setText("关注");
                    focusButton.setTextColor(getResources().getColor(R.color.orang_bg));
                    focusButton.setBackgroundResource(R.drawable.btn_orange_empty_shape);
                    focusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startFollow(UserLandInfo2Activity.this, userLandInfo.userId);
                        }
                    });
                } else {
                    focusButton.setText("已关注");
                    focusButton.setTextColor(getResources().getColor(R.color.text_gray4));
                    focusButton.setBackgroundResource(R.drawable.btn_gray_empty_shape);
                    focusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startCancelFollow(UserLandInfo2Activity.this, userLandInfo.userId);
                        }
                    });
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onEnd(Call call) {

            }
        });
    }

    /**
     * haveNum sets how many of the three stars get icon_star1 and how many icon_star2. For
     * example, 2 gives star1, star1, star2. Values outside 0 to 3 leave the images as they were.
     */
    private void bindLandModel(LandModelApi.Bean bean) {
        switch (bean.haveNum) {
            case 0:
                starImageOne.setImageResource(R.mipmap.icon_star2);
                starImageTwo.setImageResource(R.mipmap.icon_star2);
                starImageThree.setImageResource(R.mipmap.icon_star2);
                break;
            case 1:
                starImageOne.setImageResource(R.mipmap.icon_star1);
                starImageTwo.setImageResource(R.mipmap.icon_star2);
                starImageThree.setImageResource(R.mipmap.icon_star2);
                break;
            case 2:
                starImageOne.setImageResource(R.mipmap.icon_star1);
                starImageTwo.setImageResource(R.mipmap.icon_star1);
                starImageThree.setImageResource(R.mipmap.icon_star2);
                break;
            case 3:
                starImageOne.setImageResource(R.mipmap.icon_star1);
                starImageTwo.setImageResource(R.mipmap.icon_star1);
                starImageThree.setImageResource(R.mipmap.icon_star1);
                break;
        }
        nickNameView.setText(bean.nickName);
        ImageUtils.loadCircleImageUrl(getActivity(), bean.headImg, headImageView);
        // A new listener replaces the old one on every rebind, so the head opens OtherHomeActivity
        // for the user in the latest bean.
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), OtherHomeActivity.class);
                intent.putExtra(AppConstants.userIdKey, bean.userId);
                startActivity(intent);
            }
        });
        // Province and city names are joined with no separator.
        landNameView.setText(bean.provName + bean.cityName);

        // focusType 0 follows at once on tap, 1 asks for confirmation through
        // UnfollowClickListener before unfollowing, and any other value hides the button.
        switch (bean.focusType) {
            //未关注
            case 0:
                focusButton.setVisibility(View.VISIBLE);
                focusButton.setText("关注");
                focusButton.setTextColor(getResources().getColor(R.color.orang_bg));
                focusButton.setBackgroundResource(R.drawable.btn_orange_empty_shape);
                focusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startFollow(UserLandInfo2Activity.this, bean.userId);
                    }
                });
                break;
            case 1:
                focusButton.setVisibility(View.VISIBLE);
                focusButton.setText("已关注");
                focusButton.setTextColor(getResources().getColor(R.color.text_gray4));
                focusButton.setBackgroundResource(R.drawable.btn_gray_empty_shape);
                //取消关注
                focusButton.setOnClickListener(new UnfollowClickListener(this, bean));

                break;
            default:
                focusButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * record is 1 only for the first like from this screen instance (likeCount 1) and 0 for the
     * second and third. A 200 reply switches to the liked icon and posts LandLikeEvent on
     * EventBus; any other code shows the server message.
     */
    private void likeLand() {
        UserClickLikeAPi api = new UserClickLikeAPi();
        api.userId = userId;
        api.cityCode = areaCode;
        if (likeCount == 1) {
            api.record = 1;
        } else {
            api.record = 0;
        }
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<String>>(this) {

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<String> response) {
                if (response.getCode() == 200) {
                    likeImageView.setImageResource(R.mipmap.icon_like_select);
                    EventBus.getDefault().post(new LandLikeEvent());
                } else {
                    toast(response.getMessage());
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
     * Posts the area code and user id from the intent. On a non-200 reply, landModel keeps its
     * previous value and only a toast is shown.
     */
    private void loadLandModel() {
        LandModelApi api = new LandModelApi();
        api.areaCode = areaCode;
        api.userId = userId;

        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<LandModelApi.Bean>>(this) {

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<LandModelApi.Bean> response) {
                if (response.getCode() == 200) {
                    landModel = response.getData();
                    updateLandInfo(UserLandInfo2Activity.this, landModel);
                } else {
                    toast(response.getMessage());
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
     * Static entry point that lets other classes rebind the screen, since bindLandModel is
     * private.
     */
    public static void updateLandInfo(UserLandInfo2Activity activity, LandModelApi.Bean bean) {
        activity.bindLandModel(bean);
    }

    /**
     * On a 200 reply it posts LandGiveUpEvent, returns RESULT_OK and closes the screen; otherwise
     * it toasts the server message.
     */
    private void giveUpLand(int userId) {
        EasyHttp.get(this).api(new UserGiveUpApi(userId)).request(new HttpCallback<HttpData<String>>(this) {

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<String> response) {
                if (response.getCode() == 200) {
                    EventBus.getDefault().post(new LandGiveUpEvent());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toast(response.getMessage());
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
     * Writes into landModel on success, so landModel must be non-null; the focus button bound by
     * bindLandModel only exists after landModel was assigned.
     */
    private void follow(int userId) {
        EasyHttp.post(this).api(new FocusUserApi(userId)).request(new HttpCallback<HttpData<FocusUserApi.Bean>>(this) {

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<FocusUserApi.Bean> response) {
                if (response.getCode() == 200) {
                    // Patching the cached bean and rebinding avoids a reload; rebinding turns the
                    // button into the unfollow-with-confirmation state.
                    landModel.focusType = 1;
                    EventBus.getDefault().post(new FocusTypeEvent(userId, 1));
                    updateLandInfo(UserLandInfo2Activity.this, landModel);
                } else {
                    toast(response.getMessage());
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

    private void cancelFollow(int userId) {
        EasyHttp.post(this).api(new CancleFocusUserApi(userId)).request(new HttpCallback<HttpData<CancleFocusUserApi.Bean>>(this) {

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<CancleFocusUserApi.Bean> response) {
                if (response.getCode() == 200) {
                    // Mirrors follow: focusType 0 rebinds the button to follow immediately, and
                    // the event carries 0 for listeners elsewhere.
                    landModel.focusType = 0;
                    EventBus.getDefault().post(new FocusTypeEvent(userId, 0));
                    updateLandInfo(UserLandInfo2Activity.this, landModel);
                } else {
                    toast(response.getMessage());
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
     * Static wrappers give the focus-button listeners and UnfollowConfirmListener a way to call
     * the private request methods.
     */
    public static void startFollow(UserLandInfo2Activity activity, int userId) {
        activity.follow(userId);
    }

    public static void startCancelFollow(UserLandInfo2Activity activity, int userId) {
        activity.cancelFollow(userId);
    }


    /**
     * Callback type with a single on/off flag.
     */
    public interface ToggleListener {

        void onToggle(boolean on);
    }


    /**
     * Passes each touch event to the renderer. Returning false leaves the event unconsumed, so the
     * view's own touch handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        renderer.handleTouch(event);
        return false;
    }
}
