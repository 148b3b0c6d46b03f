/*
 * Fetches the user's lands once with a GET keyed by the stored user id and hands the list to an
 * inner adapter; tapping a row starts the land-world screen with that row's land type. The reply
 * fills the adapter built in initView, and only a reply with code 200 changes it.
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.land.http.api.UserLandlistApi;
import com.valsarex.land.http.model.HttpData;

import app.base.BaseActivity;
import app.common.AppAdapter;
import app.constants.AppConstants;
import app.util.ImageUtils;
import app.util.SpUtils;
import base.BaseAdapter;

/**
 * The user's goods, opened from the owner's function card: the typed lands the user holds
 * (metaland/userhome/getUserLandlist), one row each; a row opens the world of its land type
 * (我的<landFormsName>世界).
 */
public class GoodsActivity extends BaseActivity {

    public GoodsAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.goods_activity;
    }

    @Override
    public void initData() {
        // Any code other than 200 is dropped without a message and leaves the list as it is; a
        // failed request goes to the callback's default onFail.
        EasyHttp.get(this).api(new UserLandlistApi(SpUtils.getDefault().getInt(AppConstants.userIdKey)))
                .request(new HttpCallback<HttpData<UserLandlistApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserLandlistApi.Bean> data) {
                        if (data.getCode() == 200) {
                            adapter.setData(data.getData().userLandVoList);
                        }
                    }
                });
    }

    @Override
    public void initView() {
        RecyclerView goodsList = findViewById(R.id.rv_goods);
        adapter = new GoodsAdapter();
        adapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                Intent intent = new Intent(itemView.getContext(), UserLandWorldActivity.class);
                // Only the row's land type goes into the intent.
                intent.putExtra(AppConstants.landFormsTypeKey, adapter.getItem(position).landType);
                startActivity(intent);
            }
        });
        goodsList.setAdapter(adapter);
    }

    /**
     * An inner class, so it can use the activity as its context; each row is a GoodsHolder
     * inflated from item_land_info.
     */
    public final class GoodsAdapter extends AppAdapter<UserLandlistApi.Bean.UserLandVoList> {

        private GoodsAdapter() {
            super(GoodsActivity.this);
        }

        @NonNull
        @Override
        public GoodsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GoodsHolder();
        }

        public final class GoodsHolder extends ViewHolder {
            private final ImageView imageView;
            private final TextView nameText;
            private final TextView numText;

            private GoodsHolder() {
                super(R.layout.item_land_info);
                imageView = findViewById(R.id.img_land);
                nameText = findViewById(R.id.tv_land_name);
                numText = findViewById(R.id.tv_land_num);
            }

            @Override
            public void onBindView(int position) {
                // Each bind overwrites all three views from the row's item, so a recycled holder
                // is refilled for its new position.
                ImageUtils.loadImage(getContext(), getItem(position).landformsFaceImg, imageView);
                // Shows the type name and the city joined by a middle dot, such as "Forest ·
                // Hangzhou".
                nameText.setText(getItem(position).landFormsName + " · " + getItem(position).cityName);
                numText.setText(getItem(position).landNumber);
            }
        }
    }
}
