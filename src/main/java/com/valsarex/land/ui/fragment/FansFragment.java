/*
 * Lists the fans of the user whose id is in the hosting activity's intent, and lets the viewer
 * follow or unfollow each one. The list comes from FansApi one page at a time, with an optional
 * name filter. pageNum and searchKeyword are shared state: search, the GO key and the clear button
 * go back to page 1, while load-more moves to the next page. Following and unfollowing go through
 * focusUser and cancelFocusUser, which update the row and post FocusTypeEvent and
 * RefreshFocusEvent. The EventBus subscription made in initData receives FocusTypeEvent and brings
 * focusType and fansNum up to date on the matching row.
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

import com.valsarex.land.http.api.CancleFocusUserApi;
import com.valsarex.land.http.api.FansApi;
import com.valsarex.land.http.api.FocusUserApi;
import com.valsarex.land.http.model.HttpData;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.constants.AppConstants;
import app.data.FocusTypeEvent;
import app.data.RefreshFocusEvent;
import app.ui.adapter.FansAdapter;
import app.ui.dialog.ConfirmDialog;
import app.util.SpUtils;
import app.util.HomeRouter;

import base.BaseDialog;
import com.hjq.http.listener.OnHttpListener;
import base.BaseAdapter.ItemChildClickListener;
import base.BaseAdapter.ItemClickListener;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import okhttp3.Call;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Because the fragment implements OnHttpListener, it can be passed to each HttpCallback
 * constructor as the listener that owns the request.
 */
public final class FansFragment extends BaseFragment<BaseActivity> implements
        OnHttpListener<Object>,ItemClickListener


{
    public static FansFragment newInstance() {
        return new FansFragment();
    }

    /**
     * friendsList, refreshLayout and searchEditText are only set in initView, so no method that
     * uses them may run before the view is built.
     */
    private WrapRecyclerView friendsList;
    public FansAdapter adapter;
    public AppCompatEditText searchEditText;
    public ImageView searchDeleteView;
    public String searchKeyword;
    public boolean isSelf;
    private SmartRefreshLayout refreshLayout;
    public List<FansApi.Bean.Records> fansList=new ArrayList<>();
    //当前页
    public int pageNum=1;
    //每页多少数据
    public int pageSize=20;
    @Override
    public int getLayoutId() {
        return R.layout.friends_fragment;
    }

    @Override
    public void initData() {
        // Registered before the first load so that FocusTypeEvents posted from this screen's own
        // follow calls are received; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        loadFansByKeyword("");
    }

    @Override
    public void initView() {
        getTitleBar().setTitle("我的粉丝");

        refreshLayout = findViewById(R.id.rl_frinds_refresh);
        searchDeleteView = findViewById(R.id.im_friend_search_del);
        searchDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clear button resets to page 1 and clears searchKeyword, so a later load-more
                // pages the whole list.
                pageNum = 1;
                searchEditText.setText("");
                searchKeyword = "";
                loadFansByKeyword("");
            }
        });
        friendsList = findViewById(R.id.rv_frinds_list);
        // true when the id stored in SpUtils matches the user id in the hosting activity's intent.
        // When the intent has no id, the default of 0 is used in the comparison.
        isSelf = SpUtils.getDefault().getInt(AppConstants.userIdKey) == getActivity().getIntent().getIntExtra(AppConstants.userIdKey, 0);
        adapter = new FansAdapter(getContext());
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Tapping a row opens that fan's home page using the userId of the item at the
                // tapped position.
                HomeRouter.openHome(itemView.getContext(), adapter.getItem(position).userId);
            }
        });

        adapter.setOnChildClickListener(R.id.btn_sendmessage, new ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, final int position) {
                // A focusType of 0 sends a follow request at once. Any other value asks for
                // confirmation before unfollowing, so an accidental tap cannot remove a follow.
                if(adapter.getData().get(position).focusType==0){
                    focusUser(true,adapter.getData().get(position).userId,position);

                }else {
                    new ConfirmDialog.Builder(getActivity())
                            .setMessage("确定不再关注" + adapter.getItem(position).nickName + "吗？")
                            .setPositiveButton(getString(R.string.common_confirm))
                            .setNegativeButton(getString(R.string.common_cancel))
                            .setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // position was captured when the row was tapped, so the
                                    // unfollow uses whatever item sits at that index when the
                                    // dialog is confirmed.
                                    cancelFocusUser(false,adapter.getData().get(position).userId,position);
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            })
                            .show();
                }

            }
        });
        // Pull-down refresh is turned off. Page 1 is only reloaded by a search, the GO key or the
        // clear button, and the refresh layout only handles load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request and is rolled back if the request
                // fails, so the next load-more asks for the same page again.
                pageNum = pageNum + 1;
                loadFansByKeyword(searchKeyword);


            }
        });
        searchEditText = findViewById(R.id.et_seach_friend);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is shown only while the field holds text. Emptying the field by
                // hand hides the button but does not reload the list.
                if (searchEditText.getText().length() > 0) {
                    searchDeleteView.setVisibility(View.VISIBLE);
                } else {
                    searchDeleteView.setVisibility(View.GONE);
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only IME_ACTION_GO is handled. Other editor actions return false, so the
                // keyboard's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    pageNum = 1;
                    hideKeyboard(searchEditText);
                    // The keyword is saved so that load-more pages query with the same
                    // search text.
                    searchKeyword = searchEditText.getText().toString();
                    loadFansByKeyword(searchKeyword);

                    return true;
                }
                return false;
            }
        });

        // The search icon does the same as the GO key: back to page 1, hide the keyboard, save the
        // keyword and load.
        findViewById(R.id.iv_friend_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageNum = 1;
                hideKeyboard(searchEditText);
                searchKeyword = searchEditText.getText().toString();
                loadFansByKeyword(searchKeyword);
            }
        });

        // The adapter is attached after all of its listeners have been set.
        friendsList.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the register call in initData. Without it, the bus would keep delivering
        // FocusTypeEvent to a destroyed fragment.
        EventBus.getDefault().unregister(this);

    }

    /**
     * 取消关注用户
     */
    private void cancelFocusUser(boolean isFocus ,int userId,int position) {
        // Whatever the response, focusType is set only from the code 200 result; the isFocus argument
        // is not read.
        CancleFocusUserApi focusUserApi = new CancleFocusUserApi(userId);
        EasyHttp.post(this).api(focusUserApi)
                .request(new HttpCallback<HttpData<CancleFocusUserApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<CancleFocusUserApi.Bean> result) {
                        // Only code 200 counts as success. For any other code the server's message
                        // is shown as a toast and the row keeps its old focusType.
                        if (result.getCode() == 200) {
                            adapter.getData().get(position).focusType = 0;
                            adapter.notifyItemChanged(position);
                            // FocusTypeEvent carries (userId, focusType); this screen's own
                            // onMessageEvent receives it too.
                            EventBus.getDefault().post(new FocusTypeEvent(userId, 0));
                            //更新关注的数据
                            EventBus.getDefault().post(new RefreshFocusEvent());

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
     * 关注用户
     */
    private void focusUser(boolean isFocus ,int userId,int position) {
        // The isFocus argument is not read here either. A code 200 reply always sets focusType to
        // 1.
        FocusUserApi focusUserApi = new FocusUserApi(userId);
        EasyHttp.post(this).api(focusUserApi)
                .request(new HttpCallback<HttpData<FocusUserApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<FocusUserApi.Bean> result) {
                        if (result.getCode() == 200) {
                            // Mirrors the unfollow path with focusType 1; the same FocusTypeEvent and
                            // RefreshFocusEvent are broadcast.
                            adapter.getData().get(position).focusType =1;
                            adapter.notifyItemChanged(position);
                            EventBus.getDefault().post(new FocusTypeEvent(userId, 1));
                            //更新关注的数据
                            EventBus.getDefault().post(new RefreshFocusEvent());

                        } else {
                            // On failure the row and its button stay unchanged, so the user can
                            // tap again.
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
     * 更新数据
     */

    private void loadFansByKeyword(String keyword) {
        FansApi fansApi = new FansApi();
        // The list belongs to the user in the hosting activity's intent, not the signed-in user; 0
        // is sent when the extra is missing. type is always 1, and curPage and pageSize come from
        // the fragment's paging fields at the time of the call.
        fansApi.userId = getActivity().getIntent().getIntExtra(AppConstants.userIdKey, 0);
        fansApi.likeName = keyword;
        fansApi.pageSize = pageSize;
        fansApi.type=1;
        fansApi.curPage = pageNum;
        EasyHttp.post(this).api(fansApi)
                .request(new HttpCallback<HttpData<FansApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<FansApi.Bean> result) {
                        if (result.getCode() == 200) {
                            // pageNum decides whether the reply replaces the list or is added to
                            // it. pageNum is read when the reply arrives, not when the request was
                            // sent.
                            if (pageNum == 1) {
                                // Clearing before setData makes a new search replace the old
                                // results instead of appending to them.
                                adapter.clearData();
                                adapter.setData(result.getData().records);
                                // A new page 1 clears the no-more state that the last page of an
                                // earlier search set.
                                refreshLayout.finishRefresh();
                                refreshLayout.setNoMoreData(false);
                            } else {
                                adapter.addData(result.getData().records);
                                refreshLayout.finishLoadMore();
                                // getCount is read after addData, so it already includes
                                // the page just received.
                                adapter.setLastPage(adapter.getCount() >= result.getData().total);
                                refreshLayout.setNoMoreData(adapter.isLastPage());
                            }
                        } else {
                            toast(result.getMessage());
                            // Page 1 is never rolled back, so pageNum stays at least 1. For
                            // example, if page 3 fails, pageNum drops to 2, and the next load-more
                            // asks for page 3 again.
                            if (pageNum > 1) {
                                pageNum = pageNum - 1;
                            }
                            // finishLoadMore(false) ends the spinner as a failed load, so the
                            // footer can be pulled again.
                            refreshLayout.finishLoadMore(false);
                        }
                    }


                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Network and parsing failures use the same rollback as a non-200 code, so
                        // both kinds of failure leave the paging in the same state.
                        if (pageNum > 1) {
                            pageNum = pageNum - 1;
                        }
                        refreshLayout.finishLoadMore(false);
                        postDelayed(() -> {
                        }, 1000);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FocusTypeEvent event) {
        // userId and focusType hold the new follow state of that user, as posted by focusUser and
        // cancelFocusUser.
        if(adapter.getData()!=null){
            // The search stops at the first row whose userId matches. If the same user appears
            // more than once, only the first row is updated.
            for(int i=0;i<adapter.getData().size();i++){
                if(adapter.getData().get(i).userId==event.userId){
                    adapter.getData().get(i).focusType=event.focusType;
                    // fansNum moves by one in the direction of the new state. For example, fansNum
                    // 5 with focusType 0 becomes 4, and with focusType 1 it becomes 6.
                    if(adapter.getData().get(i).focusType==0){
                        adapter.getData().get(i).fansNum=adapter.getData().get(i).fansNum-1;
                    }else {
                        adapter.getData().get(i).fansNum=adapter.getData().get(i).fansNum+1;
                    }
                    // Only the changed row is redrawn, so its button and count update without
                    // rebinding the whole list.
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // This is the fragment's own ItemClickListener method. It shows a toast with the position;
        // the adapter's row taps go to the anonymous listener set in initView.
        toast("FriendsFragment" + position);
    }

}
