/*
 * Fills a reused profile layout with the signed-in user's data and sends the card's clicks to
 * other screens. initView binds the views, hides the parts a tab does not use and makes this
 * fragment the click listener of each tappable view. initData attaches the land list for the same
 * user id. Every onResume sends a user-info request; on success it fills both the large header and
 * its small copy, and writes the new head image and nickname into the app's current user object.
 */
package app.message.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.valsarex.land.R;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.land.MainActivity;
import com.valsarex.land.app.AppApplication;
import com.valsarex.land.http.api.UserInfoApi;
import com.valsarex.land.http.model.HttpData;
import com.valsarex.land.ui.activity.CollectActivity;
import com.valsarex.land.ui.activity.EditUserInfoActivity;
import com.valsarex.land.ui.activity.FansAndFocusActivity;
import com.valsarex.land.ui.activity.GoodsActivity;
import com.valsarex.land.ui.activity.IDCardActivity;
import com.valsarex.land.ui.activity.OrderActivity;
import com.valsarex.land.ui.activity.SettingActivity;
import com.valsarex.land.ui.activity.UserInfoActivity;

import app.aop.SingleClick;
import app.base.BaseFragment;
import app.constants.AppConstants;
import app.ui.adapter.MyLandAdapter;
import app.util.ImageUtils;
import app.util.SpUtils;

/**
 * Mine tab: the signed-in user's own profile on the layout of UserInfoActivity, with the owner's
 * function card (orders, collection, ID card, goods, follows, fans), its lands and settings. The
 * profile is loaded again each time the tab is resumed, so edits show on return.
 */
public final class MineFragment extends BaseFragment<MainActivity> {

    private ImageView headImage;
    private ImageView smallHeadImage;
    private TextView userNameText;
    private TextView smallNameText;
    private TextView focusNumText;
    private TextView fansNumText;
    private TextView likesNumText;
    private View orderText;
    private View collectionText;
    private View idCardText;
    private View fundLayout0;
    private View fundLayout1;
    private View fundLayout2;
    private View settingImage;
    /**
     * Set in initData from UserInfoActivity.showLands; null until then.
     */
    public MyLandAdapter landAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.user_info_activity;
    }

    @Override
    public void initView() {
        headImage = findViewById(R.id.iv_user_head);
        smallHeadImage = findViewById(R.id.iv_small_head);
        userNameText = findViewById(R.id.tv_user_name);
        smallNameText = findViewById(R.id.tv_small_name);
        focusNumText = findViewById(R.id.tv_focus_num);
        fansNumText = findViewById(R.id.tv_fan_num);
        likesNumText = findViewById(R.id.tv_like_num);
        orderText = findViewById(R.id.tv_fun1);
        collectionText = findViewById(R.id.tv_fun2);
        idCardText = findViewById(R.id.tv_fun3);
        fundLayout0 = findViewById(R.id.ll0);
        fundLayout1 = findViewById(R.id.ll1);
        fundLayout2 = findViewById(R.id.ll2);
        settingImage = findViewById(R.id.iv_setting);
        // A tab has no screen to go back to, no one to follow and no share action.
        findViewById(R.id.iv_small_back).setVisibility(View.GONE);
        findViewById(R.id.cl_focus).setVisibility(View.GONE);
        setButtonText(null);
        // The head image is tappable too and opens the profile editor.
        for (View view : new View[]{orderText, collectionText, idCardText, fundLayout0,
                fundLayout1, fundLayout2, settingImage, headImage}) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        landAdapter = UserInfoActivity.showLands(this, findViewById(R.id.wrv_my_land), getUserId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first, so this call is also what fills the header
        // when the tab first appears.
        loadUserInfo();
    }

    /**
     * Read from the default preferences on every call, so a changed stored id takes effect on the
     * next request or click.
     */
    private int getUserId() {
        return SpUtils.getDefault().getInt(AppConstants.userIdKey);
    }

    private void loadUserInfo() {
        // Passes this fragment both to EasyHttp and to the callback, which binds the request to
        // the fragment.
        EasyHttp.get(this).api(new UserInfoApi(getUserId())).request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<UserInfoApi.Bean> result) {
                // Any code other than 200, or missing data, leaves the views and the current user
                // as they were, and nothing is shown to the user.
                if (result.getCode() != 200 || result.getData() == null) {
                    return;
                }
                UserInfoApi.Bean user = result.getData();
                ImageUtils.loadCircleImageUrl(getContext(), user.headImg, headImage);
                ImageUtils.loadCircleImageUrl(getContext(), user.headImg, smallHeadImage);
                userNameText.setText(user.nickName);
                smallNameText.setText(user.nickName);
                // Concatenating with an empty string turns the count into text. setText with a
                // bare int would instead look the number up as a string resource id.
                focusNumText.setText("" + user.focusNum);
                fansNumText.setText("" + user.fansNum);
                likesNumText.setText("" + user.likesNum);
                // Copies the fresh head image and nickname into the object that
                // AppApplication.getCurrentUser returns, keeping it in step with the server's
                // answer.
                AppApplication.getCurrentUser().headImageUrl = user.headImg;
                AppApplication.getCurrentUser().nickName = user.nickName;
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        Intent intent = null;
        if (v == orderText) {
            intent = new Intent(getContext(), OrderActivity.class);
        } else if (v == collectionText) {
            intent = new Intent(getContext(), CollectActivity.class);
            intent.putExtra(AppConstants.userIdKey, getUserId());
        } else if (v == idCardText) {
            intent = new Intent(getContext(), IDCardActivity.class);
        } else if (v == fundLayout0) {
            intent = new Intent(getContext(), GoodsActivity.class);
        } else if (v == fundLayout1 || v == fundLayout2) {
            intent = new Intent(getContext(), FansAndFocusActivity.class);
            // Both follow entries open the same screen with this user's id, using type 0 for
            // fundLayout1 and type 1 for fundLayout2.
            intent.putExtra(AppConstants.typeKey, v == fundLayout1 ? 0 : 1);
            intent.putExtra(AppConstants.userIdKey, getUserId());
        } else if (v == settingImage) {
            intent = new Intent(getContext(), SettingActivity.class);
        } else if (v == headImage) {
            intent = new Intent(getContext(), EditUserInfoActivity.class);
        }
        // A click on a view that matches no branch starts nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
