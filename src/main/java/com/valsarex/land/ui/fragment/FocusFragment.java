/*
 * Shows a paged, searchable list of users fetched with FocusApi for the userId in the host
 * activity's intent, and lets each row be followed or unfollowed. The shared curPage drives every
 * load: a new search resets it to 1 and replaces the list, load-more increments it and appends,
 * and a failed later page steps it back. Follow changes go to the server first; on a 200 reply the
 * row is updated and FocusTypeEvent and FocusChangeEvent are posted on EventBus. Between initData
 * and onDestroy the fragment itself receives FocusTypeEvent, and it either patches a matching row
 * or fetches the current page and merges in users not yet listed.
 */
package com.valsarex.land.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.land.http.api.CancleFocusUserApi;
import com.valsarex.land.http.api.FocusApi;
import com.valsarex.land.http.api.FocusUserApi;
import com.valsarex.land.http.model.HttpData;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.constants.AppConstants;
import app.data.FocusChangeEvent;
import app.data.FocusTypeEvent;
import app.ui.adapter.FocusAdapter;
import app.ui.dialog.ConfirmDialog;
import app.util.HomeRouter;
import base.BaseAdapter;
import base.BaseDialog;
import base.action.KeyboardAction;

import java.util.ArrayList;
import java.util.List;


import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FocusFragment extends BaseFragment<BaseActivity> implements
        KeyboardAction, BaseAdapter.ItemClickListener {

    /**
     * 刷新布局
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * 好友列表
     */
    private WrapRecyclerView recyclerView;

    public FocusAdapter adapter;
    public List<FocusApi.Bean.Records> records = new ArrayList<>();
    /**
     * 1-based page index sent with each FocusApi request; the success and failure handlers of
     * searchFriends read it, so it must be set before a request starts.
     */
    public int curPage = 1;
    public int pageSize = 20;

    public AppCompatEditText searchEditText;

    public ImageView clearSearchButton;

    public static FocusFragment newInstance() {
        return new FocusFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.friends_fragment;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_frinds_refresh);

        clearSearchButton = findViewById(R.id.im_friend_search_del);
        clearSearchButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                // The page is reset before the text is cleared so that the reload replaces the
                // list instead of appending; setText triggers afterTextChanged, which hides this
                // button.
                curPage = 1;
                searchEditText.setText("");
                searchFriends("");
            }
        });
        recyclerView = findViewById(R.id.rv_frinds_list);

        adapter = new FocusAdapter(getContext());
        adapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Tapping a row opens that user's home page, found by the row's userId.
                HomeRouter.openHome(itemView.getContext(),adapter.getItem(position).userId);
            }
        });
        adapter.setOnChildClickListener(R.id.btn_sendmessage, new BaseAdapter.ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                // focusType 0 means not followed, so the button follows at once; any other value
                // asks for confirmation first, and only a confirm unfollows. The position is
                // captured at click time and reused when the server replies.
                if (adapter.getData().get(position).focusType == 0) {
                    focusUser(true, adapter.getData().get(position).userId, position);
                } else {
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
                    builder.setMessage("确定不再关注" + adapter.getItem(position).nickName + "吗？").setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel));
                    builder.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            cancelFocus(false, adapter.getData().get(position).userId, position);
                        }
                    }).show();
                }
            }
        });

        // Pull-to-refresh is off, so the list is reloaded from page 1 only by the search and clear
        // actions.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(layout -> {
            // The page is raised before the request and given back in searchFriends if the load
            // fails. searchEditText is read only when load-more fires, after initView has assigned
            // it below, so the current query keeps filtering later pages.
            curPage++;
            searchFriends(searchEditText.getText().toString());
        });

        searchEditText = findViewById(R.id.et_seach_friend);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field holds text.
                if (searchEditText.getText().length() > 0) {
                    clearSearchButton.setVisibility(View.VISIBLE);
                } else {
                    clearSearchButton.setVisibility(View.GONE);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action starts a search; returning true consumes it, while other
                // actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    curPage = 1;
                    hideKeyboard(searchEditText);
                    searchFriends(searchEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.iv_friend_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curPage = 1;
                hideKeyboard(searchEditText);
                searchFriends(searchEditText.getText().toString());
            }
        });


        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Registering here pairs with unregister in onDestroy; the first load is page 1 with no
        // name filter.
        EventBus.getDefault().register(this);
        searchFriends("");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FocusTypeEvent event) {
        // This handler also receives the events that focusUser and cancelFocus post, so a matching
        // row gets its fans count adjusted once per event: focusType 0 subtracts one and any other
        // value adds one, so 10 fans becomes 11 after a follow. Only the first row with that
        // userId is changed.
        if (adapter.getData() == null) return;

        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).userId == event.userId) {
                adapter.getData().get(i).focusType = event.focusType;

                if (adapter.getData().get(i).focusType == 0)
                    adapter.getData().get(i).fansNum = adapter.getData().get(i).fansNum - 1;
                else
                    adapter.getData().get(i).fansNum = adapter.getData().get(i).fansNum + 1;
                // 刷新单条数据
                adapter.notifyItemChanged(i);
                return;
            }
        }

        // 没有找到对应的数据，直接刷新数据
        // 重新初始化用户数据
        FocusApi focusApi = new FocusApi();
        // When no row matches, the current page is fetched again without the name filter, and
        // records whose userId is already listed are dropped before appending. If the intent lacks
        // the extra, userId is sent as 0.
        focusApi.userId = getActivity().getIntent().getIntExtra(AppConstants.userIdKey, 0);
        focusApi.pageSize = pageSize;
        focusApi.type = 0;
        focusApi.curPage = curPage;

        EasyHttp.post(this).api(focusApi).request(new HttpCallback<HttpData<FocusApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<FocusApi.Bean> data) {
                if (data.getCode() == 200) {
                    appendNewRecords(adapter.getData(), data.getData().records);
                } else {
                    toast(data.getMessage());
                }
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        toast("FriendsFragment" + position);
    }

    /**
     * 搜索好友
     */
    private void searchFriends(String nickname) {
        FocusApi focusApi = new FocusApi();
        // If the activity's intent has no userId extra, the request is sent with userId 0.
        focusApi.userId = getActivity().getIntent().getIntExtra(AppConstants.userIdKey, 0);
        focusApi.likeName = nickname;
        focusApi.pageSize = pageSize;
        focusApi.type = 0;
        focusApi.curPage = curPage;

        EasyHttp.post(this).api(focusApi).request(new HttpCallback<HttpData<FocusApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<FocusApi.Bean> data) {
                if (data.getCode() == 200) {
                    // Page 1 replaces the list and turns load-more back on; later pages append,
                    // and the end is reached once the item count meets the server total. With
                    // total 45 and 20 per page, page 2 leaves 40 rows so loading continues, and
                    // page 3 brings 45 and stops.
                    if (curPage == 1) {
                        adapter.clearData();
                        adapter.setData(data.getData().records);
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                    } else {
                        adapter.addData(data.getData().records);
                        refreshLayout.finishLoadMore();
                        adapter.setLastPage(adapter.getCount() >= data.getData().total);
                        refreshLayout.setNoMoreData(adapter.isLastPage());
                    }
                } else {
                    // On a non-200 reply a later page is given back so the next load-more asks for
                    // it again; page 1 stays at 1.
                    toast(data.getMessage());
                    if (curPage > 1) curPage--;
                    refreshLayout.finishLoadMore(false);
                }

            }

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A failed load-more ends and gives its page back; the delayed task is empty.
                if (curPage > 1) curPage--;
                refreshLayout.finishLoadMore(false);
                postDelayed(() -> {
                }, 1000);
            }
        });
    }


    /**
     * 添加关注
     */
    private void focusUser(boolean isFocus, int userId, int position) {
        FocusUserApi focusUserApi = new FocusUserApi(userId);

        EasyHttp.post(this).api(focusUserApi).request(new HttpCallback<HttpData<FocusUserApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<FocusUserApi.Bean> data) {
                if (data.getCode() == 200) {
                    // The row shows as followed only after the server returns 200; a failed call
                    // leaves the row unchanged.
                    adapter.getData().get(position).focusType = 1;
                    adapter.notifyItemChanged(position);
                    // Both events go out only after the server returns 200. The FocusTypeEvent carries
                    // the userId and the new focusType, 1.
                    EventBus.getDefault().post(new FocusTypeEvent(userId, 1));
                    EventBus.getDefault().post(new FocusChangeEvent());
                } else {
                    toast(data.getMessage());
                }
            }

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
        });
    }


    /**
     * 取消关注
     */
    private void cancelFocus(boolean isFocus, int userId, int position) {
        CancleFocusUserApi cancleUserApi = new CancleFocusUserApi(userId);

        EasyHttp.post(this).api(cancleUserApi).request(new HttpCallback<HttpData<CancleFocusUserApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<CancleFocusUserApi.Bean> data) {
                if (data.getCode() == 200) {
                    // This mirrors focusUser with focusType 0; the FocusTypeEvent posted here also
                    // reaches this fragment's own handler, which then lowers the matching row's
                    // fans count by one.
                    adapter.getItem(position).focusType = 0;
                    adapter.notifyItemChanged(position);
                    EventBus.getDefault().post(new FocusTypeEvent(userId, 0));
                    EventBus.getDefault().post(new FocusChangeEvent());
                } else {
                    toast(data.getMessage());
                }
            }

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
        });
    }


    /**
     * Merges newData into the adapter's list without repeating userIds: for each existing row it
     * scans newData from the end and removes at most one entry with the same userId. With listed
     * ids [3, 5] and new ids [5, 7], only [7] is appended. newData is changed in place, and the
     * whole list is redrawn after appending.
     */
    private void appendNewRecords(List<FocusApi.Bean.Records> data, List<FocusApi.Bean.Records> newData) {

        for (int i = 0; i < data.size(); i++) {
            for (int j = newData.size() - 1; j >= 0; j--) {
                if (data.get(i).userId == newData.get(j).userId) {
                    newData.remove(j);
                    // 去掉多余的一条数据
                    break;
                }
            }
        }
        adapter.getData().addAll(newData);
        adapter.notifyDataSetChanged();

    }

}
