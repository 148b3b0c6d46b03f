/*
 * Shows a land picked by a landCode extra. It loads the land once with a GET LandModelApi request
 * carrying only landCode, shows the owner's head image and keeps the land's coordinates, while a
 * Filament model renders in a TextureView. The look-info entry passes user id, coordinates,
 * landHash and landCode to MapLandDialogActivity, and the head image opens the user's home through
 * HomeRouter. Frame rendering follows onResume, onPause and onDestroy.
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.valsarex.land.R;

import com.google.android.filament.Filament;
import com.hjq.bar.TitleBar;
import com.valsarex.land.http.api.LandModelApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.listener.HttpCallback;

import app.project.base.util.ClickUtils;
import app.base.BaseActivity;
import app.constants.AppConstants;
import app.util.HomeRouter;
import app.util.ImageUtils;
import app.util.SpUtils;
import app.project.main.view.ModelRenderer;
import app.view.ModelViewerController;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;

import okhttp3.Call;

public final class UserLandInfo3Activity extends BaseActivity implements View.OnTouchListener {

    public TitleBar titleBar;
    public ImageView headImageView;
    public int userId;
    public LinearLayout lookLandInfoLayout;
    public TextureView textureView;
    public LandModelApi.Bean landModel;
    public String landCode;
    public String landTitle;
    /**
     * Copied from landModel on a 200 reply; both stay 0.0 until then.
     */
    public double landLat, landLng;
    public ModelViewerController filamentHelper;
    public ModelRenderer renderer;

    @Override
    public int getLayoutId() {
        return R.layout.user_landinfo_activity3;
    }

    @Override
    public void initData() {
        userId = getIntent().getIntExtra(AppConstants.userIdKey, 0);

        landCode = getIntent().getStringExtra(AppConstants.landCodeKey);

        // The land is fetched only here; onResume does not reload it.
        loadLandInfo();
        initFilament();
    }

    @Override
    public void initView() {
        textureView = findViewById(R.id.surface_view);
        lookLandInfoLayout = findViewById(R.id.ll_look_land_info);
        titleBar = findViewById(R.id.tb_title);
        headImageView = findViewById(R.id.iv_user_head);

        ImmersionBar.setTitleBar(this, titleBar);

        setOnClickListener(lookLandInfoLayout,headImageView);
    }

    /**
     * Filament.init must run before the controller creates Filament objects, and textureView must
     * already be assigned by initView for setupViewer.
     */
    public void initFilament(){
        Filament.init();
        filamentHelper = new ModelViewerController();
        filamentHelper.initChoreographer();

        filamentHelper.setupViewer(textureView);

        filamentHelper.loadModel(UserLandInfo3Activity.this, "grogu", "cd23");
        renderer = new ModelRenderer(textureView, filamentHelper.getManipulator());
    }

    @Override
    public void onClick(View v) {
        ClickUtils.handleClick(this, v);
        if (v == lookLandInfoLayout) {
            Intent intent = new Intent(this, MapLandDialogActivity.class);
            // Type 3 for someone else's land and 2 for the viewer's own, chosen as in
            // UserLandInfo2Activity.
            if (userId != SpUtils.getDefault().getInt(AppConstants.userIdKey))
                intent.putExtra(AppConstants.typeKey, 3);
            else
                intent.putExtra(AppConstants.typeKey, 2);

            intent.putExtra(AppConstants.userIdKey, userId);
            // These extras are added before the null check, so a tap before the load succeeds
            // builds the intent and then drops it.
            intent.putExtra(AppConstants.longitudeKey, landLng);
            intent.putExtra(AppConstants.latitudeKey, landLat);
            // landModel comes from the asynchronous load: before it succeeds the tap does nothing.
            if (landModel == null) return;
            intent.putExtra(AppConstants.landHashKey,landModel.landHash);
            intent.putExtra(AppConstants.landCodeKey,landModel.landCode);
            startActivity(intent);
        }else if (v == headImageView) {
            // Opens the home of the intent's userId, not of the user in landModel.
            HomeRouter.openHome(v.getContext(), userId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        filamentHelper.stopFrames();
    }

    @Override
    public void onPause() {
        super.onPause();

        filamentHelper.pauseFrames();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Only restarts frames; unlike UserLandInfo2Activity, no data is reloaded here.
        filamentHelper.startFrames();
    }

    private void loadLandInfo() {
        LandModelApi api = new LandModelApi();
        api.landCode = landCode;

        EasyHttp.get(this).api(api).request(new HttpCallback<HttpData<LandModelApi.Bean>>(this) {

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<LandModelApi.Bean> response) {
                // A non-200 reply leaves landModel null, so the look-info tap keeps doing nothing.
                if (response.getCode() == 200) {
                    landModel = response.getData();
                    ImageUtils.loadCircleImageUrl(getContext(),landModel.headImg,headImageView);
                    landLat = landModel.landLat;
                    landLng = landModel.landLng;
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

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Forwards the event to the renderer and returns false, so the event is not consumed.
        renderer.handleTouch(event);
        return false;
    }
}
