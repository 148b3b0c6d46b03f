/*
 * Searches users by name and places through the AMap POI service, shows recommended users, and
 * keeps a per-user search history of at most ten keywords in SpUtils. Typing in the box starts a
 * nationwide place search whose first row is a synthetic entry that, when tapped, runs the user
 * search instead. If that first page finds nothing, the place search falls back to a search near
 * the coordinates from the launching intent. Picking a real place posts a PlaceInfoWrapper on
 * EventBus and closes the screen. The page counters, isCitySearching, lastKeyword and historyList
 * are shared between the listeners and the async callbacks. initView must run before initData,
 * because loadHistory reads the historyKey that initView builds.
 */
package com.valsarex.land.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;
import com.valsarex.land.MainActivity;
import com.valsarex.land.http.api.CancleFocusUserApi;
import com.valsarex.land.http.api.FansApi;
import com.valsarex.land.http.api.FocusUserApi;
import com.valsarex.land.http.api.MessageUnReadApi;
import com.valsarex.land.http.api.RecommendUserApi;
import com.valsarex.land.http.api.SearchUserApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.valsarex.widget.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import base.BaseAdapter;
import base.BaseDialog;
import app.project.base.util.ClickUtils;
import im.model.PlaceInfo;
import app.base.BaseActivity;
import app.constants.AppConstants;
import app.data.FocusTypeEvent;
import app.data.PlaceInfoWrapper;
import app.land.ui.NoOpRunnable;
import app.ui.adapter.HomeNavigationAdapter;
import app.ui.adapter.SearchLocationAdapter;
import app.ui.adapter.UserListAdapter;
import app.ui.dialog.ConfirmDialog;
import app.util.HomeRouter;
import app.util.SpUtils;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;
import timber.log.Timber;
import org.greenrobot.eventbus.EventBus;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public final class SearchUserActivity extends BaseActivity{
    public SmartRefreshLayout searchRefreshLayout;
    public SmartRefreshLayout cityRefreshLayout;
    public WrapRecyclerView searchRecyclerView;
    public WrapRecyclerView recommendRecyclerView;
    public WrapRecyclerView cityRecyclerView;
    public UserListAdapter searchAdapter;
    public UserListAdapter recommendAdapter;
    public SearchLocationAdapter cityAdapter;
    public ImageView cleanImage;
    public ImageView imageView;
    public LinearLayoutCompat historyLayout;
    public TagFlowLayout historyFlowLayout;
    /**
     * Stored history exactly as read from SpUtils: keywords joined by commas.
     */
    public String historyRaw;
    /**
     * Holds the tag view inflated most recently by the history adapter; each tag gets a fresh
     * view, so only the last one stays here.
     */
    public TextView tagView;
    /**
     * One-based page of user results that searchUser asks for; load-more raises it and a failed
     * later page lowers it again.
     */
    public int searchPage = 1;
    public int searchPageSize = 20;
    public ClearEditText searchEditText;
    public TextView searchListTitle;
    public List<String> historyList;

    private LayoutInflater inflater;
    public TextView closeView;
    /**
     * Rebuilds the history tag adapter from the whole of historyList on the main looper whenever
     * any message arrives; every sender uses what = 1, which is ignored. Because it is a message,
     * the rebuild runs after the current code finishes rather than at once.
     */
    private Handler historyHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            historyFlowLayout.setAdapter(new com.zhy.view.flowlayout.TagAdapter<String>(historyList) {

                @Override
                public View getView(com.zhy.view.flowlayout.FlowLayout flowLayout, int i, String item) {
                    // Uses the inflater that initView sets, so no message may be handled before
                    // initView has run.
                    tagView = (TextView) inflater.inflate(R.layout.item_flow, historyFlowLayout, false);
                    tagView.setText(item);
                    return tagView;
                }
            });
        }
    };
    /**
     * Per-user preference key, e.g. user id 42 gives "KeyHistory_42", so each account sees only
     * its own history.
     */
    public String historyKey;
    public int cityPage = 1;
    public int cityPageSize = 20;
    /**
     * Chooses which place search the city load-more continues: true for the nationwide keyword
     * search, false for the nearby fallback.
     */
    public boolean isCitySearching;
    public PoiSearchV2.Query poiQuery;
    /**
     * Places from the latest page only; each successful callback replaces this list before filling
     * it.
     */
    public List<PlaceInfo> poiResults = new ArrayList<>();
    /**
     * Keyword of the last nearby search, which city load-more reuses because the nearby search may
     * have been started from a fallback rather than from the box.
     */
    public String lastKeyword;

    @Override
    public boolean isSwipeEnabled() {
        return super.isSwipeEnabled();
    }

    public static SearchUserActivity newInstance() {
        return new SearchUserActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_user_activity;
    }

    @Override
    public void initData() {
        historyList = new ArrayList<>();
        loadHistory();
        loadRecommendUsers();
        EventBus.getDefault().register(this);
        refreshHistoryVisibility();
    }

    @Override
    public void initView() {
        // SpUtils user id read as an int, so an id of 7 gives the key "KeyHistory_7".
        historyKey = "KeyHistory_" + SpUtils.getInstance().getInt(AppConstants.userIdKey);
        historyLayout = findViewById(R.id.ll_history);
        historyFlowLayout = findViewById(R.id.flow_history_list);
        closeView = findViewById(R.id.tv_close);
        cleanImage = findViewById(R.id.tv_clean);
        searchListTitle = findViewById(R.id.tv_search_list_title);
        searchRefreshLayout = findViewById(R.id.rl_search_refresh);
        cityRefreshLayout = findViewById(R.id.rl_search_refresh_city);
        searchRecyclerView = findViewById(R.id.rv_search_list);
        cityRecyclerView = findViewById(R.id.rv_city_list);
        recommendRecyclerView = findViewById(R.id.rv_recommend_list);
        searchAdapter = new UserListAdapter(getContext());
        recommendAdapter = new UserListAdapter(getContext());
        cityAdapter = new SearchLocationAdapter(getContext());

        setOnClickListener(cleanImage);
        inflater = LayoutInflater.from(getContext());
        // Pull-to-refresh is turned off on both lists; they only grow by load-more, which bumps
        // the page and asks again.
        searchRefreshLayout.setEnableRefresh(false);
        searchRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 加载更多回调（页码累加，获取下一页的数据）

                searchPage = searchPage + 1;
                // Reuses the current text of the box as the name filter for the next page.
                searchUser(searchEditText.getText().toString());
            }
        });
        cityRefreshLayout.setEnableRefresh(false);
        cityRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 加载更多回调（页码累加，获取下一页的数据）

                cityPage = cityPage + 1;
                // A nationwide search continues with the box text. A nearby search continues with
                // lastKeyword and needs showDialog here, because nearbySearch does not open the
                // wait dialog itself.
                if (isCitySearching){
                    searchCity(searchEditText.getText().toString());
                }
                else {
					showDialog();
                    nearbySearch(lastKeyword);
                }

            }
        });
        searchAdapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Search results carry the user in id, while recommended users below carry it in
                // userId.
                HomeRouter.openHome(getActivity(),searchAdapter.getItem(position).id);
            }
        });
        recommendAdapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                HomeRouter.openHome(getActivity(),recommendAdapter.getItem(position).userId);
            }
        });
        cityAdapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // 第一项按关键字搜索用户，其余项返回所选地点
                if (position == 0){
                    searchPage = 1;
                    hideKeyboard(searchEditText);
                    searchUser(searchEditText.getText().toString().trim());
                }
                else {
                    // No map screen waits for the place (the search came from a tab): the lands
                    // around it are shown instead.
                    if (!EventBus.getDefault().hasSubscriberForEvent(PlaceInfoWrapper.class)) {
                        Intent intent = new Intent(getContext(), SeachLoactionActivity.class);
                        intent.putExtra("title", cityAdapter.getItem(position).district);
                        intent.putExtra(AppConstants.latitudeKey, cityAdapter.getItem(position).latitude);
                        intent.putExtra(AppConstants.longitudeKey, cityAdapter.getItem(position).longitude);
                        startActivity(intent);
                    }
                    // The place goes to any subscriber, and the screen closes. finish() only asks
                    // for the close, so the history save below still runs.
                    EventBus.getDefault().post(new PlaceInfoWrapper( cityAdapter.getItem(position)));
                    finish();
                }
                // The keyword is saved whichever row was tapped.
                saveHistory(searchEditText.getText().toString().trim());

            }
        });


        /**
         * 关闭当前界面
         */
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchAdapter.setOnChildClickListener(R.id.btn_sendmessage, new BaseAdapter.ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                // In this list isfocus 1 means not yet followed, so a tap follows. Any other value
                // asks for confirmation, then unfollows. After success focus sets 2 and
                // cancelFocus sets 1, so the next tap takes the other branch.
                if (searchAdapter.getData().get(position).isfocus == 1) {
                    // 关注
                    focus(true, searchAdapter.getData().get(position).id, position, searchAdapter);
                } else {
                    // 取消关注
                    new ConfirmDialog.Builder(getActivity())
                            .setMessage("确定不再关注" + searchAdapter.getItem(position).nickName + "吗？")
                            .setConfirmText(getString(R.string.common_confirm))
                            .setCancelText(getString(R.string.common_cancel))
                            .setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    cancelFocus(false, searchAdapter.getData().get(position).id, position, searchAdapter);
                                }
                            })
                            .show();
                }
            }
        });
        recommendAdapter.setOnChildClickListener(R.id.btn_sendmessage, new BaseAdapter.ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                // For recommended users both 0 and 1 count as not followed; only other values,
                // such as 2 set after a follow, lead to the unfollow prompt.
                if (recommendAdapter.getData().get(position).isfocus == 0 || recommendAdapter.getData().get(position).isfocus == 1) {
                    // 关注
                    focus(true, recommendAdapter.getData().get(position).userId, position, recommendAdapter);
                } else {
                    // 取消关注
                    new ConfirmDialog.Builder(getActivity())
                            .setMessage("确定不再关注" + recommendAdapter.getItem(position).nickName + "吗？")
                            .setConfirmText(getString(R.string.common_confirm))
                            .setCancelText(getString(R.string.common_cancel))
                            .setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    cancelFocus(false, recommendAdapter.getData().get(position).userId, position, recommendAdapter);
                                }
                            })
                            .show();
                }
            }
        });
        cityRecyclerView.setAdapter(cityAdapter);
        searchRecyclerView.setAdapter(searchAdapter);
        recommendRecyclerView.setAdapter(recommendAdapter);
        // The edit text is looked up only here. The listeners above read it only when they fire,
        // which is after initView returns.
        searchEditText = findViewById(R.id.et_seach_user);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit restarts place paging, so the next callback replaces the list instead
                // of appending to it.
                cityPage = 1;
                //输入框有内容时搜索地点，为空时显示历史列表
                if (searchEditText.getText().length() > 0) {
                    searchRefreshLayout.setVisibility(View.GONE);
                    searchListTitle.setVisibility(View.GONE);
                    // The recommended users give way to the results, as their title does.
                    recommendRecyclerView.setVisibility(View.GONE);
                    searchCity(editable.toString());

                } else {
                    poiResults.clear();
                    cityAdapter.setData(poiResults);
                    historyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        searchEditText.setOnFocusListener(new ClearEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                // Regaining focus shows history again if there is any, and hides the user results.
                if (hasFocus) {
                    refreshHistoryVisibility();
                    searchRefreshLayout.setVisibility(View.GONE);
                    searchListTitle.setVisibility(View.GONE);

                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The Go key only records the keyword; the place search itself is already driven
                // by the text watcher. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    String keyword = searchEditText.getText().toString().trim();
                    saveHistory(keyword);
                    return true;
                }
                return false;
            }
        });
        historyFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onSelected(Set<Integer> set) {
                searchPage = 1;
                // Takes the first selected tag index, which points into historyList in the same
                // order as the tags.
                int position = set.iterator().next();
                String keyword = historyList.get(position);
                // Moves the keyword to the front of the history.
                saveHistory(keyword);
                // Setting the text fires afterTextChanged, which starts a place search for the
                // keyword.
                searchEditText.setText(keyword);
            }
        });

    }

    /**
     * Unfollows userId. On code 200 the row at position is marked isfocus 1, so the next tap
     * follows again. Any other code shows the server message and leaves the row unchanged. The
     * position is the one captured at click time.
     */
    private void cancelFocus(boolean isCancel, int userId, int position, UserListAdapter adapter) {
        CancleFocusUserApi api = new CancleFocusUserApi(userId);
        EasyHttp.post(this).api(api)
                .request(new HttpCallback<HttpData<CancleFocusUserApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CancleFocusUserApi.Bean> data) {
                        if (data.getCode() == 200) {
                            adapter.getData().get(position).isfocus = 1;
                            adapter.notifyItemChanged(position);
                        } else {
                            toast(data.getMessage());

                        }
                    }

                    @Override
                    public void onEnd(okhttp3.Call call) {

                    }

                    @Override
                    public void onStart(okhttp3.Call call) {

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                });


    }

    //关注
    private void focus(boolean isFocus, int userId, int position, UserListAdapter adapter) {
        // Follows userId. On code 200 the row at position becomes isfocus 2 and is redrawn; any
        // other code only shows the server message.
        FocusUserApi api = new FocusUserApi(userId);
        EasyHttp.post(this).api(api)
                .request(new HttpCallback<HttpData<FocusUserApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<FocusUserApi.Bean> data) {
                        if (data.getCode() == 200) {
                            adapter.getData().get(position).isfocus = 2;
                            adapter.notifyItemChanged(position);
                        } else {
                            toast(data.getMessage());

                        }
                    }

                    @Override
                    public void onEnd(okhttp3.Call call) {

                    }

                    @Override
                    public void onStart(okhttp3.Call call) {

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                });

    }

    /**
     * Fills the recommended list with the server's records, replacing any earlier data; it runs
     * once, from initData.
     */
    private void loadRecommendUsers() {
        RecommendUserApi api = new RecommendUserApi();
        EasyHttp.post(this).api(api)
                .request(new HttpCallback<HttpData<List<FansApi.Bean.Records>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<FansApi.Bean.Records>> data) {
                        if (data.getCode() == 200) {
                            recommendAdapter.setData(data.getData());

                        } else {
                            toast(data.getMessage());

                        }
                    }

                });
    }

    /**
     * Requests page searchPage of users whose name matches likeName, searchPageSize (20) at a
     * time.
     */
    private void searchUser(String likeName) {
        SearchUserApi api = new SearchUserApi();
        api.likeName = likeName;
        api.pageSize = searchPageSize;
        api.curPage = searchPage;
        EasyHttp.post(this).api(api)
                .request(new HttpCallback<HttpData<FansApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<FansApi.Bean> data) {
                        if (data.getCode() == 200) {
                            // A successful answer shows the result list, hides history and
                            // refreshes the tags.
                            searchRefreshLayout.setVisibility(View.VISIBLE);
                            historyLayout.setVisibility(View.GONE);
                            historyHandler.sendEmptyMessage(1);
                            searchRefreshLayout.finishLoadMore();

                            // Page 1 replaces the list and later pages append to it.
                            if (searchPage == 1) {
                                searchAdapter.setData(data.getData().records);
                            } else {
                                searchAdapter.addData(data.getData().records);
                            }
                            // The list is complete once the loaded count reaches the server total.
                            // For a total of 45 and pages of 20, the count goes 20, 40, 45, and
                            // only the third page ends paging.
                            searchAdapter.setLastPage(searchAdapter.getCount() >= data.getData().total);
                            searchRefreshLayout.setNoMoreData(searchAdapter.isLastPage());
                            // Zero rows after page 1 shows a "no data" toast.
                            if (searchAdapter.getCount() == 0) {
                                toast("暂无数据");
                            }

                        } else {
                            toast(data.getMessage());
                            // A non-200 answer, like a network failure below, rolls a later page
                            // back so that it can be asked for again.
                            searchMoreFailed();
                        }
                    }

                    @Override
                    public void onEnd(okhttp3.Call call) {

                    }

                    @Override
                    public void onStart(okhttp3.Call call) {

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(NoOpRunnable.INSTANCE, 1000);
                        searchMoreFailed();
                    }

                });
    }

    /**
     * A later page of users that fails ends the load-more and is asked for again on the next one.
     */
    private void searchMoreFailed() {
        // Page 1 has no load-more in progress, so only later pages are rolled back. For example, a
        // failed page 3 sets the counter back to 2, and the next load-more asks for 3 again.
        if (searchPage > 1) {
            searchPage--;
            searchRefreshLayout.finishLoadMore(false);
        }
    }

    /**
     * A place search that fails lets go of the wait and the load-more; a later page is asked for
     * again on the next one.
     */
    private void placeSearchFailed() {
        hideDialog();
        // Same rollback as for users, but on cityPage, and the wait dialog is always closed.
        if (cityPage > 1) {
            cityPage--;
            cityRefreshLayout.finishLoadMore(false);
        }
    }

    private void refreshHistoryVisibility() {
        // A null or empty history hides the whole section.
        historyLayout.setVisibility(historyList == null || historyList.size() == 0 ? View.GONE : View.VISIBLE);
    }

    private void loadHistory() {
        // Pieces that are empty, as from "a,,b" or an empty stored value, are skipped, so "a,,b"
        // loads as a and b.
        historyRaw = SpUtils.getInstance().getString(historyKey);
        String[] list = historyRaw.split(",");
        for (int i = 0; i < list.length; i++) {
            if (!TextUtils.isEmpty(list[i])) {
                historyList.add(list[i]);
            }
        }
        historyHandler.sendEmptyMessage(1);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void saveHistory(String keyword) {
        // Looks for an equal keyword already in the history so that it is moved rather than
        // duplicated.
        String existing = historyList.stream().filter(item -> item.equals(keyword)).findFirst().orElse(null);
        Timber.e("va===================" + existing);
        if (!TextUtils.isEmpty(existing)) {
            historyList.remove(keyword);
        }

        // Newest first. Adding an eleventh keyword drops the oldest, the one at index 10, so the
        // list never holds more than ten. A keyword already present is removed first, so the size
        // stays the same.
        historyList.add(0, keyword);
        if(historyList.size()==11) {
            historyList.remove(10);
        }
        // The whole list is written back as one comma-joined string under the per-user key.
        SpUtils.getInstance().putString(historyKey, String.join(",", historyList));
        historyHandler.sendEmptyMessage(1);

    }
    @Override
    public void onClick(View view) {
        // The shared click helper runs first, for every view.
        ClickUtils.handleClick(this, view);

        // The clean button wipes the stored history and the list, rebuilds the empty tag view, and
        // hides the section.
        if (view == cleanImage) {
            SpUtils.getInstance().putString(historyKey, "");
            historyList.clear();
            historyHandler.sendEmptyMessage(1);
            refreshHistoryVisibility();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initData so that focus events stop reaching a closed
        // screen.
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FocusTypeEvent event) {
        if (searchAdapter.getData() != null && searchAdapter.getData().size() != 0) {
            for (int i = 0; i < searchAdapter.getData().size(); i++) {
                if (searchAdapter.getData().get(i).id == event.userId) {
                    searchAdapter.getData().get(i).isfocus = event.focusType + 1;
                    searchAdapter.getData().get(i).fansNum = event.focusType == 0 ? (searchAdapter.getData().get(i).fansNum - 1) : (searchAdapter.getData().get(i).fansNum + 1);
                    searchAdapter.notifyItemChanged(i);

                    break;
                }
            }
        }
    }

    /**
     * Nationwide, distance-sorted place search for page cityPage. It opens the wait dialog, which
     * is closed by the success branches, by the nearby fallback or by placeSearchFailed.
     */
    private void searchCity(String keyword) {
        isCitySearching = true;
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        poiQuery = new PoiSearchV2.Query(keyword, "", "");
        // 是否按照距离排序
        poiQuery.setDistanceSort(true);
        // Results are not restricted to one city.
        poiQuery.setCityLimit(false);
        poiQuery.setPageSize(cityPageSize);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(cityPage);// 设置查询页码
        showDialog();
        PoiSearchV2 poiSearch = null;
        try {
            poiSearch = new PoiSearchV2(getContext(), poiQuery);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        poiSearch.setOnPoiSearchListener(new PoiSearchV2.OnPoiSearchListener() {

            @Override
            public void onPoiItemSearched(PoiItemV2 item, int rCode) {

            }

            @Override
            public void onPoiSearched(PoiResultV2 resultCity, int rCode) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    // A fresh list per page, so addData receives only this page's places.
                    poiResults = new ArrayList<>();
                    // Page 1 starts with the synthetic row: district holds the keyword and city
                    // the "search landlord" label. The item click on position 0 relies on this
                    // row.
                    if (cityPage == 1) {
                        PlaceInfo placeInfo = new PlaceInfo();
                        placeInfo.district = keyword;
                        placeInfo.city = "搜索地主";
                        placeInfo.province = "";
                        placeInfo.zoomLevel = 1;
                        poiResults.add(placeInfo);
                    }
                    if (null != resultCity && resultCity.getPois().size() > 0) {

                        for (int i = 0; i < resultCity.getPois().size(); i++) {
                            PlaceInfo placeInfo = new PlaceInfo();
                            placeInfo.city = resultCity.getPois().get(i).getCityName();
                            placeInfo.province = resultCity.getPois().get(i).getSnippet();
                            placeInfo.district = resultCity.getPois().get(i).getTitle();
                            placeInfo.latitude = resultCity.getPois().get(i).getLatLonPoint().getLatitude();
                            placeInfo.longitude = resultCity.getPois().get(i).getLatLonPoint().getLongitude();
                            poiResults.add(placeInfo);

                        }
                        Timber.e(cityPage + "resultCity =========" + poiResults.size());
                        if (cityPage == 1) {
                            cityAdapter.setData(poiResults);
                            cityRefreshLayout.finishRefresh();
                            cityRefreshLayout.setNoMoreData(false);

                        } else {
                            cityAdapter.addData(poiResults);
                            cityRefreshLayout.finishLoadMore();
                            // Later pages hold no synthetic row, so fewer than 20 places means the
                            // end. For example, 13 places on page 3 ends paging.
                            cityAdapter.setLastPage(poiResults.size() < cityPageSize);
                            cityRefreshLayout.setNoMoreData(cityAdapter.isLastPage());
                        }
                        historyLayout.setVisibility(View.GONE);
                        hideDialog();
                    } else {
                        if (cityPage == 1) {
                            // 无结果时改为在当前位置附近搜索
                            isCitySearching = false;
                            // The wait dialog stays open; nearbySearch closes it when its own
                            // callback arrives.
                            nearbySearch(keyword);
                        } else {
                            // An empty later page ends load-more and closes the dialog.
                            cityRefreshLayout.finishLoadMoreWithNoMoreData();
                            hideDialog();
                        }
                    }
                } else {
                    placeSearchFailed();
                }
            }

        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * Searches within 100000 meters of the coordinates passed in the launching intent. Missing
     * extras default to 0, 0. This search asks for page cityPage and is limited to the city.
     */
    private void nearbySearch(String keyword) {
        // Remembered so that city load-more can continue this nearby search.
        lastKeyword = keyword;
        poiQuery = new PoiSearchV2.Query(keyword, "", "");
        poiQuery.setDistanceSort(true);
        // Unlike the nationwide search, this one sets the city limit on.
        poiQuery.setCityLimit(true);
        poiQuery.setPageSize(cityPageSize);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(cityPage);// 设置查询页码
        PoiSearchV2 poiSearch = null;
        try {
            poiSearch = new PoiSearchV2(getContext(), poiQuery);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // Bounds the search to a circle of 100000 meters around the intent coordinates.
        poiSearch.setBound(new PoiSearchV2.SearchBound(
                new LatLonPoint(getIntent().getDoubleExtra(AppConstants.latitudeKey, 0),
                        getIntent().getDoubleExtra(AppConstants.longitudeKey, 0)), 100000, true));
        poiSearch.setOnPoiSearchListener(new PoiSearchV2.OnPoiSearchListener() {

            @Override
            public void onPoiItemSearched(PoiItemV2 item, int rCode) {

            }

            @Override
            public void onPoiSearched(PoiResultV2 result, int rCode) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    poiResults = new ArrayList<>();
                    // Page 1 starts with the same synthetic user-search row as searchCity.
                    if (cityPage == 1) {
                        PlaceInfo placeInfo = new PlaceInfo();
                        placeInfo.district = keyword;
                        placeInfo.city = "搜索地主";
                        placeInfo.province = "";
                        placeInfo.zoomLevel = 1;
                        poiResults.add(placeInfo);
                    }
                    if (null != result && result.getPois().size() > 0) {

                        for (int i = 0; i < result.getPois().size(); i++) {
                            PlaceInfo placeInfo = new PlaceInfo();
                            placeInfo.city = result.getPois().get(i).getCityName();
                            placeInfo.province = result.getPois().get(i).getSnippet();
                            placeInfo.district = result.getPois().get(i).getTitle();
                            placeInfo.latitude = result.getPois().get(i).getLatLonPoint().getLatitude();
                            placeInfo.longitude = result.getPois().get(i).getLatLonPoint().getLongitude();
                            poiResults.add(placeInfo);

                        }
                        Timber.e("resultCity =========" + poiResults.size());
                        if (cityPage != 1) {
                            cityAdapter.addData(poiResults);
                            cityRefreshLayout.finishLoadMore();
                            cityAdapter.setLastPage(poiResults.size() < cityPageSize);
                            cityRefreshLayout.setNoMoreData(cityAdapter.isLastPage());

                        } else {
                            cityAdapter.setData(poiResults);
                            cityRefreshLayout.finishRefresh();
                            cityRefreshLayout.setNoMoreData(false);
                        }

                    } else {
                        // With no places, page 1 still shows the list holding only the synthetic
                        // row, so a user search stays one tap away. A later page ends load-more.
                        if (cityPage == 1) {
                            cityAdapter.setData(poiResults);
                            cityRefreshLayout.finishRefresh();
                            cityRefreshLayout.setNoMoreData(false);
                        } else {
                            cityRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                    // Every successful answer, with or without places, closes the wait dialog and
                    // hides history.
                    hideDialog();
                    historyLayout.setVisibility(View.GONE);
                } else {
                    // A non-success code closes the dialog and rolls a later page back.
                    placeSearchFailed();
                }
            }

        });
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches the unread count and shows it as the badge of the third navigation item, index 2. It
     * expects getActivity() to return a MainActivity whose navigation adapter holds at least three
     * items.
     */
    public void loadUnreadMessages() {
        MessageUnReadApi api = new MessageUnReadApi();
        EasyHttp.get(this).api(api)
                .request(new HttpCallback<HttpData<MessageUnReadApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MessageUnReadApi.Bean> data) {
                        if (data.getCode() == 200) {
                            HomeNavigationAdapter adapter = ((MainActivity) getActivity()).navigationAdapter;
                            HomeNavigationAdapter.NavigationItem item = adapter.getData().get(2);

                            item.setBadgeCount(data.getData().normals);
                            // The whole navigation list is redrawn after the badge count changes.
                            adapter.notifyDataSetChanged();
                        }
                    }

                });
    }
}
