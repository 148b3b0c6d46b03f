/*
 * Shows another user's home: avatar, name, follow and fan counts, and a follow button. Below are a
 * horizontal paged list of the cities where the user holds land and a vertical paged list of that
 * user's lands in the chosen city. initData reads the target user id and wires both lists and the
 * title bar. It then loads the profile and the first city page; that page picks its first city and
 * loads that city's lands. Tapping a city resets land paging to page 1. Follow and unfollow post a
 * FocusTypeEvent and reload the profile, which rebuilds the button. Each load-more bumps its page
 * counter first and rolls it back on failure.
 */
package app.land.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.valsarex.land.app.AppApplication;
import com.valsarex.land.http.api.CancleFocusUserApi;
import com.valsarex.land.http.api.FocusUserApi;
import com.valsarex.land.http.api.LandApi;
import com.valsarex.land.http.api.UserInfoApi;
import com.valsarex.land.http.api.UserLandCitysApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.land.ui.activity.FansAndFocusActivity;
import com.valsarex.land.ui.activity.UserLandHistoryActivity;
import com.valsarex.land.ui.activity.UserLandInfo3Activity;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.BaseDialog;
import base.BaseAdapter;
import app.base.BaseActivity;
import app.constants.AppConstants;
import app.data.FocusTypeEvent;
import app.ui.adapter.CityListAdapter;
import app.ui.adapter.LandListAdapter;
import app.ui.dialog.ConfirmDialog;
import app.util.ImageUtils;
import app.util.SpUtils;
import app.util.WeChatShare;
import app.land.main.widget.RefreshFooterView;

import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import androidx.annotation.NonNull;

public final class UserHomeActivity extends BaseActivity {


    public LinearLayout focusButton;
    public ImageView focusIcon;
    public TextView focusText;
    /**
     * Read from the intent, 0 when the extra is absent. It is used for every request, the share
     * link and the own-profile check.
     */
    public int userId;

    public SmartRefreshHorizontal cityRefreshLayout;
    public WrapRecyclerView cityList;
    public CityListAdapter cityAdapter;
    /**
     * 1-based page of the city list. Page 1 replaces the list and later pages append to it.
     */
    public int cityPage = 1;
    public int cityPageSize = 10;

    /**
     * City whose lands are listed. It is set from the first city on the initial load and again on
     * each city tap, and stays null until one of these happens.
     */
    public String cityCode;
    public SmartRefreshLayout landRefreshLayout;
    public WrapRecyclerView landList;
    public LandListAdapter landAdapter;
    /**
     * 1-based page of the land list, with the same replace-or-append rule as cityPage.
     */
    public int landPage = 1;
    public int landPageSize = 10;

    /**
     * Last profile from loadUserInfo, null until the first success. The share button and the focus
     * check read it.
     */
    public UserInfoApi.Bean userInfo;
    public TextView nameText;
    public TextView focusNumText;
    public TextView fansNumText;
    public ImageView headImage;

    @Override
    public int getLayoutId() {
        return R.layout.other_home_activity2;
    }

    @Override
    public void initData() {

        userId = getIntent().getIntExtra(AppConstants.userIdKey, 0);

        cityAdapter = new CityListAdapter(getContext());
        cityAdapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Storing the index lets the adapter mark the chosen city. Redrawing every item
                // also clears the previous mark.
                cityAdapter.selectedIndex = position;
                cityCode = cityAdapter.getData().get(position).cityCode;
                cityAdapter.notifyDataSetChanged();
                // The new city's lands start again from page 1, replacing the old city's list.
                landPage = 1;
                // A footer the old city left at its last page is open again for the new one.
                landRefreshLayout.setNoMoreData(false);
                loadLands(false);
            }
        });
        cityList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        cityList.setAdapter(cityAdapter);

        // The city strip only pages forward through its footer. Load-more does not fire while the
        // content does not yet fill the view.
        cityRefreshLayout.setEnableRefresh(false);
        cityRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        cityRefreshLayout.setRefreshFooter(new RefreshFooterWrapper(new RefreshFooterView(getContext())));
        cityRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is bumped before the request. onFail steps it back so a retry asks for
                // the same page.
                ++cityPage;
                loadCities(false);
            }
        });
        landAdapter = new LandListAdapter(getContext());
        landAdapter.hideGiveButton = true;
        landAdapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Passes the tapped land's owner id, area code, land code and coordinates to the
                // detail screen.
                Intent intent = new Intent(itemView.getContext(), UserLandInfo3Activity.class);
                intent.putExtra(AppConstants.userIdKey, landAdapter.getItem(position).userId);
                intent.putExtra(AppConstants.areaCodeKey, landAdapter.getItem(position).areaCode);
                intent.putExtra(AppConstants.landCodeKey, landAdapter.getItem(position).landCode);
                intent.putExtra(AppConstants.longitudeKey, landAdapter.getItem(position).landLng);
                intent.putExtra(AppConstants.latitudeKey, landAdapter.getItem(position).landLat);

                startActivity(intent);
            }
        });
        landList.setAdapter(landAdapter);


        // Same paging setup as the city strip, but no custom footer is set, so the layout keeps
        // its own.
        landRefreshLayout.setEnableRefresh(false);
        landRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        landRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Bumped before the request and stepped back by onFail, as for cities.
                ++landPage;
                loadLands(false);
            }
        });

        getTitleBar().setOnTitleBarListener(new com.hjq.bar.OnTitleBarListener() {
            @Override
            public void onTitleClick(View titleBar) {

            }

            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                // userInfo is filled only when loadUserInfo succeeds; a share tap before then
                // has no name to share and does nothing.
                if (userInfo == null) {
                    return;
                }
                String landOwner = userInfo.nickName;
                // The share title puts the user's nickname into a fixed sentence.
                String shareTitle = String.format("%s，正在星岛开疆拓土，建设家园。", landOwner);
                // The profile's userId is appended as the id query value of the share link.
                String shareURL = "https://share.example/usercentreshare.html?id=" + userId;


                WeChatShare.shareWebpage(getActivity(), shareTitle, shareURL);
            }
        });

        // The profile and the city list load side by side. The lands wait for the first city page.
        loadUserInfo();
        // true marks this as the initial load, the only path that picks the first city and loads
        // its lands.
        loadCities(true);

    }

    @Override
    public void initView() {
        focusButton = findViewById(R.id.ll_focus);
        focusIcon = findViewById(R.id.img_focus);
        focusText = findViewById(R.id.btn_focus);
        cityRefreshLayout = findViewById(R.id.rl_city_list_refresh);
        landRefreshLayout = findViewById(R.id.rl_land_list_refresh);
        cityList = findViewById(R.id.wr_city_list);
        landList = findViewById(R.id.wr_land_list);
        nameText = findViewById(R.id.tv_user_name);
        focusNumText = findViewById(R.id.tv_focus_num);
        fansNumText = findViewById(R.id.tv_fan_num);
        headImage = findViewById(R.id.iv_user_head);


        // The follow count opens FansAndFocusActivity with type 0 and the fan count opens it with
        // type 1; both pass this profile's userId.
        focusNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), FansAndFocusActivity.class);
                intent.putExtra(AppConstants.typeKey, 0);
                intent.putExtra(AppConstants.userIdKey, userId);
                startActivity(intent);
            }
        });


        fansNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), FansAndFocusActivity.class);
                intent.putExtra(AppConstants.typeKey, 1);
                intent.putExtra(AppConstants.userIdKey, userId);
                startActivity(intent);
            }
        });
        // 足迹: what this user has done to the signed-in user (follows, likes, gifts).
        findViewById(R.id.tv_footprint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), UserLandHistoryActivity.class);
                intent.putExtra(AppConstants.userIdKey, userId);
                startActivity(intent);
            }
        });
    }


    /**
     * On success this posts a FocusTypeEvent of (userId, 0) on the event bus so other screens can
     * update, then reloads the profile so the button and counts are redrawn.
     */
    private void requestUnfollow() {
        CancleFocusUserApi api = new CancleFocusUserApi(userId);
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<CancleFocusUserApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CancleFocusUserApi.Bean> data) {
                        if (data.getCode() == 200) {
                            EventBus.getDefault().post(new FocusTypeEvent(userId, 0));
                            loadUserInfo();
                            return;
                        }
                        // On a non-200 code the server message is toasted and the profile is not
                        // reloaded.
                        toast(data.getMessage());
                    }
                });
    }

    /**
     * Mirrors requestUnfollow, but the FocusTypeEvent carries 1 instead of 0 as its second value.
     */
    private void requestFollow() {
        FocusUserApi api = new FocusUserApi(userId);
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<FocusUserApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<FocusUserApi.Bean> data) {
                        if (data.getCode() == 200) {
                            EventBus.getDefault().post(new FocusTypeEvent(userId, 1));
                            loadUserInfo();
                            return;
                        }
                        toast(data.getMessage());
                    }
                });
    }


    /**
     * Requests landPage of this user's lands in cityCode, landPageSize per page. Page 1 replaces
     * the adapter data. Later pages append, finish the footer and compare the item count with the
     * server total to decide the last page.
     */
    private void loadLands(boolean showProgress) {
        LandApi api = new LandApi();
        api.curPage = landPage;
        api.pageSize = landPageSize;
        api.userId = userId;
        api.cityCode = cityCode;

        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<LandApi.Bean>>(this) {

                    // The empty bodies replace the base callback's start and end handling, because
                    // super is not called.
                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<LandApi.Bean> data) {
                        // A failed response has no data: it is handled as a failed request.
                        if (data.getCode() != 200) {
                            onFail(new Exception(data.getMessage()));
                            return;
                        }
                        // Page 1 is reached on the first load or after a city tap resets landPage,
                        // so the old city's lands are cleared.
                        if (landPage == 1) {
                            landAdapter.clearData();
                            landAdapter.setData(data.getData().records);

                            if (showProgress) {
                                landRefreshLayout.finishRefresh();
                            }

                        } else if (landPage > 1) {
                            landAdapter.addData(data.getData().records);
                            landRefreshLayout.finishLoadMore();
                            // Example with a total of 25 and page size 10: after page 2 the count
                            // is 20, below 25, so more remain; after page 3 the count is 25, so it
                            // is the last page and the footer shows no more data.
                            landAdapter.setLastPage(landAdapter.getCount() < data.getData().total ? false : true);
                            landRefreshLayout.setNoMoreData(landAdapter.isLastPage());
                        }
                    }

                    // A failure stops the footer, and the next load-more asks for the failed page
                    // again.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed page 1 stays at 1, since there is no earlier page to return to.
                        if (landPage > 1) {
                            --landPage;
                        }
                        // Passing false ends the load-more animation as failed.
                        landRefreshLayout.finishLoadMore(false);
                    }
                });
    }


    /**
     * Fetches the profile, stores it in userInfo, fills the header and rebuilds the follow button
     * for the current focus state. It runs at start and after every successful follow or unfollow.
     */
    private void loadUserInfo() {

        UserInfoApi api = new UserInfoApi(userId);
        EasyHttp.get(this)
                .api(api)
                .request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<UserInfoApi.Bean> data) {
                        // A failed response has no data: its message is shown and the profile
                        // stays as it was.
                        if (data.getCode() != 200) {
                            toast(data.getMessage());
                            return;
                        }
                        userInfo = data.getData();

                        ImageUtils.loadCircleImageUrl(getActivity(), data.getData().headImg, headImage);

                        nameText.setText(data.getData().nickName);
                        focusNumText.setText("关注  " + data.getData().focusNum);
                        fansNumText.setText("粉丝  " + data.getData().fansNum);


                        // This local holds the signed-in user's id from SpUtils and shadows the
                        // field, so the profile id is read through UserHomeActivity.this.
                        int userId = SpUtils.getDefault().getInt(AppConstants.userIdKey);
                        if (UserHomeActivity.this.userId == userId) {
                            // When the profile is the signed-in user's own, the cached
                            // current-user avatar is updated to match.
                            AppApplication.getCurrentUser().headImageUrl = data.getData().headImg;
                        }

                        // A focusType of 0 gives the unfollowed look: yellow, add icon and a
                        // direct follow on tap. Any other value gives the followed look: gray, no
                        // icon and unfollow behind a confirm dialog.
                        if (UserHomeActivity.this.userInfo.focusType == 0) {
                            focusText.setText("关注");
                            focusText.setTextColor(getResources().getColor(R.color.black));
                            focusButton.setBackgroundResource(R.drawable.btn_yellow_shape_25);
                            focusIcon.setImageResource(R.mipmap.icon_focus_add2);
                            // The listener is replaced on every reload, so a tap always acts on
                            // the latest focus state.
                            focusButton.setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(android.view.View view) {
                                    requestFollow();
                                }
                            });
                        }
                        else {
                            focusText.setText("已关注");
                            focusText.setTextColor(getResources().getColor(R.color.text_gray4));
                            focusButton.setBackgroundResource(R.drawable.btn_gray_shape_25);
                            focusIcon.setImageDrawable(null);
                            focusButton.setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(android.view.View view) {
                                    new ConfirmDialog.Builder(view.getContext())
                                            .setMessage("确定不再关注" + data.getData().nickName + "吗？")
                                            .setConfirm(getString(R.string.common_confirm))
                                            .setCancel(getString(R.string.common_cancel))
                                            .setListener(new ConfirmDialog.ConfirmDialogListener() {

                                                @Override
                                                public void onCancel(BaseDialog dialog) {

                                                }

                                                @Override
                                                public void onConfirm(BaseDialog dialog) {
                                                    // Only confirming unfollows; cancelling just closes
                                                    // the dialog.
                                                    requestUnfollow();

                                                }
                                            })
                                            .show();
                                }
                            });

                        }

                    }
                });
    }

    /**
     * Requests cityPage of the cities where this user holds land, cityPageSize per page, with the
     * same replace-or-append and last-page rules as loadLands. On the initial load it also picks
     * the first city and starts the land request.
     */
    private void loadCities(boolean showProgress) {
        UserLandCitysApi api = new UserLandCitysApi();
        api.curPage = cityPage;
        api.pageSize = cityPageSize;
        api.userId = userId;
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<UserLandCitysApi.Bean>>(this) {

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<UserLandCitysApi.Bean> data) {
                        if (data.getCode() != 200) {
                            // A non-200 code is turned into a failure, so the footer stops and the
                            // page counter is stepped back.
                            onFail(new Exception(data.getMessage()));
                            return;
                        }
                        if (cityPage == 1) {
                            cityAdapter.clearData();
                            cityAdapter.setData(data.getData().records);
                            // An empty first page returns before any city is picked, so no land
                            // request is made and cityCode stays unset.
                            if (cityAdapter.getCount() == 0)
                                return;
                            if (showProgress) {
                                cityRefreshLayout.finishRefresh();
                                // The first city on the list becomes the one whose lands are
                                // shown.
                                cityCode = cityAdapter.getData().get(0).cityCode;

                                loadLands(false);

                            }

                        } else if (cityPage > 1) {
                            cityAdapter.addData(data.getData().records);
                            cityRefreshLayout.finishLoadMore();
                            // Example with a total of 12 and page size 10: page 2 brings the count
                            // to 12, which is not below 12, so the strip reports no more data.
                            cityAdapter.setLastPage(cityAdapter.getCount() < data.getData().total ? false : true);
                            cityRefreshLayout.setNoMoreData(cityAdapter.isLastPage());
                        }
                    }

                    // As for the lands: the footer stops and the failed page is asked for again.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (cityPage > 1) {
                            --cityPage;
                        }
                        cityRefreshLayout.finishLoadMore(false);
                    }
                });
    }

}
