package app.message.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import co.valsarex.land.R;

import com.hjq.bar.TitleBar;
import com.valsarex.land.MainActivity;
import com.valsarex.land.app.AppApplication;
import com.valsarex.land.http.api.MessageUnReadApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.land.ui.activity.OtherHomeActivity;
import com.valsarex.land.ui.activity.SearchUserActivity;
import com.valsarex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import base.BaseAdapter;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.constants.AppConstants;
import app.ui.adapter.FindImageAdapter;
import app.ui.adapter.HomeNavigationAdapter;
import app.util.ImageUtils;
import app.util.LocationUtils;
import app.util.SpUtils;

/**
 * Shows a two-column staggered list, the stored city, the user's avatar and an entry to user
 * search.
 */
public final  class FindFragment extends BaseFragment<BaseActivity> implements BaseAdapter.ItemClickListener {

    private SmartRefreshLayout refreshLayout;//刷新加载控件
    private FindImageAdapter adapter;
    private WrapRecyclerView recyclerView;//列表控件
    public TitleBar titleBar;//头部标题
    public ImageView headImage;// 头像图片
    public TextView cityText;//城市标题

    /**
     * Builds 20 placeholder labels numbered on from the current item count; with 40 items the
     * labels run from 40 to 59.
     */
    private List<String> createItems() {
        ArrayList<String> data = new ArrayList<>();
        for (int i = adapter.getCount(); i < adapter.getCount() + 20; i++) {
            data.add("我是第" + i + "条目");
        }
        return data;
    }

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.find_fragment;
    }

    @Override
    public void initData() {
        String city = SpUtils.getDefault().getString("locationCity");
        cityText.setText(city);
        // The host must be MainActivity; any other activity makes this cast throw
        // ClassCastException.
        MainActivity activity = (MainActivity) getAttachActivity();
        titleBar.setRightTitle(activity.findRightTitle);
        // Two vertical columns; the adapter is the one created in initView.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        //单位转换器
        int spacing = LocationUtils.dpToPx(getAttachActivity(), 8.0F);
        // 间距装饰只被创建，未添加到列表
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
                final int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                //获取item位置
                int adapterPosition = parent.getChildAdapterPosition(view);
                outRect.bottom = spacing;
                if (adapterPosition == 0 || adapterPosition == 1) {
                    //前两个条目的上边距设置为两倍间距
                    outRect.top = spacing * 2;
                } else {
                    //其他情况上边距设置为0
                    outRect.top = 0;
                }
                //左右个相差一半
                //偶数在左
                if (spanIndex % 2 == 0) {
                    outRect.left = spacing;
                    outRect.right = spacing / 2;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                }
            }
        };
    }

    @Override
    public void initView() {
        cityText = findViewById(R.id.tv_city);
        headImage = findViewById(R.id.iv_user_head);
        refreshLayout = findViewById(R.id.rl_find_refresh);
        recyclerView = findViewById(R.id.rv_find_list);
        titleBar = findViewById(R.id.find_titleBar);
        adapter = new FindImageAdapter(getContext());
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // Opens OtherHomeActivity with the user id stored in preferences, so it shows the current
        // user's own page.
        findViewById(R.id.iv_user_head).setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), OtherHomeActivity.class);
                int currentUserId = SpUtils.getDefault().getInt(AppConstants.userIdKey);
                intent.putExtra(AppConstants.userIdKey, currentUserId);
                startActivity(intent);
            }
        });

        findViewById(R.id.et_seach_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), SearchUserActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean isLazyLoad() {
        return !super.isLazyLoad();
    }

    /**
     * Only a response code of 200 changes anything; the unread count goes onto navigation item 2
     * of MainActivity, so the host needs at least three navigation items.
     */
    public void loadUnreadMessages() {
        // 获取未读消息
        MessageUnReadApi messageUnReadApi = new MessageUnReadApi();
        EasyHttp.get(this).api(messageUnReadApi).request(new HttpCallback<HttpData<MessageUnReadApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<MessageUnReadApi.Bean> data) {
                if (data.getCode() == 200) {
                    MainActivity mainActivity = (MainActivity) FindFragment.this.getAttachActivity();
                    List<HomeNavigationAdapter.NavigationItem> navigationItems = mainActivity.navigationAdapter.getData();
                    HomeNavigationAdapter.NavigationItem item = navigationItems.get(2);
                    item.setBadgeCount(data.getData().normals);
                    mainActivity.navigationAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 获取用户头像和未读消息
        String token = SpUtils.getDefault().getString("token");
        // Without a stored token neither the avatar nor the unread count is requested.
        if (!TextUtils.isEmpty(token)) {
            String url = AppApplication.getCurrentUser().headImageUrl;
            // An empty avatar URL leaves whatever image is already shown.
            if (!TextUtils.isEmpty(url)) {
                ImageUtils.loadCircleImageUrl(getContext(), url, headImage);
            }
            loadUnreadMessages();

        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View item, int position) {
        // Toasts the clicked item's text.
        toast(adapter.getItem(position));
    }
}
