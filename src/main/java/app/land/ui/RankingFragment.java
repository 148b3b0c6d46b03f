/*
 * Shows three ranking pages (whole, city and followed) in a ViewPager, with a row of three tabs
 * kept in step with it. A tab click moves the pager, and a swipe repaints the tabs through
 * onPageSelected. Every resume fetches unread counts and sets a badge flag on the host's
 * navigation adapter. The fragment casts its host to MainActivity for the location and the
 * navigation adapter, so it only works inside that activity. initView must have found the tab
 * views before initData or any tab repaint runs.
 */
package app.land.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import com.valsarex.land.MainActivity;
import com.valsarex.land.http.api.CityRankingApi;
import com.valsarex.land.http.api.FocusRankingApi;
import com.valsarex.land.http.api.MessageUnReadApi;
import com.valsarex.land.http.api.WholeRankingApi;
import com.valsarex.land.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valsarex.widget.layout.WrapRecyclerView;

import base.BaseAdapter;
import app.land.kit.FragmentPageAdapter;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.ui.adapter.HomeNavigationAdapter;
import app.ui.adapter.RankingAdapter;
import app.util.HomeRouter;
import androidx.viewpager.widget.ViewPager;

public class RankingFragment extends BaseFragment<BaseActivity> implements ViewPager.OnPageChangeListener {

    /**
     * Backs orderList. Tapping an item's ll_item_background opens that item's user home.
     */
    public RankingAdapter rankingAdapter;

    public WrapRecyclerView orderList;
    public int pageIndex, pageSize;
    public LinearLayoutCompat allTab, cityTab, friendTab, tabLayout;

    private TextView allText, cityText, friendText;
    private View allIndicator, cityIndicator, friendIndicator;




    private ViewPager pager;
    private FragmentPageAdapter<BaseFragment<?>> pagerAdapter;

    public String cityName;


    private void initOrderList() {
        orderList = findViewById(R.id.rv_order_list);
        pageIndex = 1;
        pageSize = 10;
        rankingAdapter = new RankingAdapter(getContext());
        rankingAdapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            }
        });

        // Navigation is attached to the ll_item_background child view, not to the item click
        // listener above.
        rankingAdapter.setOnChildClickListener(R.id.ll_item_background, new BaseAdapter.ItemChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                // The user id comes from the adapter item at the tapped position.
                HomeRouter.openHome(itemView.getContext(), rankingAdapter.getItem(position).userId);
            }
        });

        orderList.setAdapter(rankingAdapter);
    }

    public static RankingFragment newInstance() {
        return new RankingFragment();
    }

    /**
     * Builds a city-level code from MainActivity's area code. It keeps the first four characters
     * and appends "00". If the code is empty or null, it toasts a request to enable location and
     * returns "".
     */
    private String getCurrentCityCode() {
        String areaCode = ((MainActivity)getAttachActivity()).location.areaCode;
        if (TextUtils.isEmpty(areaCode))
        {
            toast("未能获取到当前位置，请先开启定位！");
            return "";
        }
        // Example: an area code of "440305" gives "440300".
        return areaCode.substring(0, 4) + "00";
    }


    @Override
    public int getLayoutId() {
        return R.layout.ranking_list_activity;
    }

    @Override
    public void initData() {
        // Page order 0 whole, 1 city, 2 followed must match the indices used by the tab listeners
        // and updateTabColors. The pages are the app.message.ui RankingFragment class, so the name
        // is written in full.
        pagerAdapter = new FragmentPageAdapter<>(this);
        pagerAdapter.addFragment(app.message.ui.RankingFragment.newInstance(new WholeRankingApi()));
        // The city code is read once here. If location is unknown at this point, the city page is
        // built with "".
        pagerAdapter.addFragment(app.message.ui.RankingFragment.newInstance(new CityRankingApi(getCurrentCityCode())));
        pagerAdapter.addFragment(app.message.ui.RankingFragment.newInstance(new FocusRankingApi()));
        pager = findViewById(R.id.vp_find_pager);
        pager.setAdapter(pagerAdapter);
        // Registering this fragment makes a swipe call onPageSelected, so the tab highlight
        // follows the page.
        pager.addOnPageChangeListener(this);

         // The located city's name becomes the label of the city tab.
         cityName = ((MainActivity)getAttachActivity()).location.cityName;


        // Runs after initView, which assigns cityText.
        cityText.setText(cityName);


        initOrderList();

        // The first tab starts highlighted because the pager opens on page 0.
        updateTabColors(0);
    }

    @Override
    public void initView() {
        allTab = findViewById(R.id.ll_all);
        cityTab = findViewById(R.id.ll_city);
        friendTab = findViewById(R.id.ll_friend);

        allText = findViewById(R.id.tv_all_ranking);
        cityText = findViewById(R.id.tv_city_ranking);
        friendText = findViewById(R.id.tv_friend_ranking);

        allIndicator = findViewById(R.id.view_select_bg1);
        cityIndicator = findViewById(R.id.view_select_bg2);
        friendIndicator = findViewById(R.id.view_select_bg3);




        // Each tab repaints itself first and then moves the pager. Because the page changes,
        // ViewPager also calls onPageSelected, which repaints to the same index.
        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabColors(0);
                RankingFragment.this.pager.setCurrentItem(0);
            }
        });

        cityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabColors(1);
                RankingFragment.this.pager.setCurrentItem(1);
            }
        });

        friendTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabColors(2);
                RankingFragment.this.pager.setCurrentItem(2);
            }
        });
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isDarkStatusText() {
        // Inverts whatever status-text darkness the base class would choose.
        return !super.isDarkStatusText();
    }

    /**
     * Gives the selected tab black text and a visible indicator, and gives the other tabs
     * text_gray4 and hidden indicators. Index 2 returns early because it shows friendIndicator
     * itself. Indices 0 and 1 fall through to hide it at the end. Any other index changes nothing.
     */
    private void updateTabColors(int select) {
        if(select == 0)
        {
            allText.setTextColor(getResources().getColor(R.color.black));
            cityText.setTextColor(getResources().getColor(R.color.text_gray4));
            friendText.setTextColor(getResources().getColor(R.color.text_gray4));

            allIndicator.setVisibility(View.VISIBLE);
            cityIndicator.setVisibility(View.INVISIBLE);

        }
        else if(select == 2)
        {
            allText.setTextColor(getResources().getColor(R.color.text_gray4));
            cityText.setTextColor(getResources().getColor(R.color.text_gray4));
            friendText.setTextColor(getResources().getColor(R.color.black));

            allIndicator.setVisibility(View.INVISIBLE);
            cityIndicator.setVisibility(View.INVISIBLE);
            friendIndicator.setVisibility(View.VISIBLE);
            return;

        }
        else if (select == 1)
        {
            allText.setTextColor(getResources().getColor(R.color.text_gray4));
            cityText.setTextColor(getResources().getColor(R.color.black));
            friendText.setTextColor(getResources().getColor(R.color.text_gray4));

            allIndicator.setVisibility(View.INVISIBLE);
            cityIndicator.setVisibility(View.VISIBLE);

        }
        else
        {
            return;
        }

        // Shared tail for indices 0 and 1, where the followed tab is never the selected one.
        friendIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Fetches unread counts and sets navigation item 2's badge to 1 or 0, so it marks presence
     * rather than a number. A non-200 response leaves the badge as it was.
     */
    public void loadUnreadMessages() {
        MessageUnReadApi messageApi = new MessageUnReadApi();

        EasyHttp.get(this)
                .api(messageApi)
                .request(new HttpCallback<HttpData<MessageUnReadApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<MessageUnReadApi.Bean> data) {
                        if (data.getCode() != 200) {
                            return;
                        }

                        HomeNavigationAdapter navigationAdapter = ((MainActivity) getAttachActivity()).navigationAdapter;
                        if (data.getData().focus > 0 || data.getData().orders > 0) {
                            // Example: focus 0 and orders 3 gives a badge of 1; focus 0 and orders
                            // 0 gives 0.
                            navigationAdapter.getData().get(2).setBadgeCount(1);
                        }
                        else{

                            navigationAdapter.getData().get(2).setBadgeCount(0);
                        }

                        // The whole navigation adapter is redrawn so the changed badge shows.
                        navigationAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        pager.setCurrentItem(position);
        // Keeps the tab highlight on the page the user swiped to.
        updateTabColors(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the badge reflects counts changed while the fragment was
        // hidden.
        loadUnreadMessages();
    }


}
