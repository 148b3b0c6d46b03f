/*
 * Shows a row of navigation tabs, each with an icon, a title and a badge view, and tracks one
 * selected index. A tap goes through onItemClick, where an optional OnItemSelectedListener can
 * veto the change; if the change goes ahead, selectedPosition is updated and every row is rebound.
 * Binding then marks the icon and title of the selected row as selected. setSelectedPosition
 * changes the index directly without asking the listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ImageUtils;
import app.common.AppAdapter;
import base.BaseAdapter;

public final class HomeNavigationAdapter extends AppAdapter<HomeNavigationAdapter.NavigationItem>
        implements BaseAdapter.ItemClickListener {

    @Nullable
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Starts at 0, so the first tab is selected before any tap; no range check is made against the
     * item count.
     */
    private int selectedPosition = 0;


    public HomeNavigationAdapter(Context context) {
        super(context);
        // The adapter registers itself as the click listener, so taps reach onItemClick below.
        setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public HomeNavigationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeNavigationHolder();
    }

    /**
     * 设置选择的监听
     */
    public void setOnItemSelectedListener(@Nullable OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * 设置选中位置
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full rebind is needed so both the old and the new selected row redraw their selected
        // state.
        notifyDataSetChanged();
    }

    /**
     * 获取选中位置
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // The span count equals the item count at call time, so all items share one row;
        // GridLayoutManager rejects a span count below 1, so items must be present when this is
        // called.
        return new GridLayoutManager(context, getCount(), RecyclerView.VERTICAL, false);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping the tab that is already selected does nothing and does not ask the listener.
        if (selectedPosition == position) {
            return;
        }
        // With no listener every tap selects; with one, canSelect returning false leaves both the
        // index and the views unchanged, e.g. selected 0, tap 2, canSelect(2) false keeps 0.
        if (onItemSelectedListener == null) {
            // 直接选中
            selectedPosition = position;
            notifyDataSetChanged();
        } else if (onItemSelectedListener.canSelect(position)) {
            // 允许选中
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public final class HomeNavigationHolder extends ViewHolder {

        private final ImageView icon;
        private final TextView title;
        private final TextView num;

        private HomeNavigationHolder() {
            super(R.layout.home_navigation_item);
            icon = findViewById(R.id.iv_home_navigation_icon);
            title = findViewById(R.id.tv_home_navigation_title);
            num = findViewById(R.id.tv_home_navigation_num);
        }

        @Override
        public void onBindView(int position) {
            NavigationItem item = getItem(position);
            // An empty or null URL falls back to the local drawable; otherwise the image is loaded
            // from the URL with rounded corners.
            if (TextUtils.isEmpty(item.getIconUrl())){
                icon.setImageDrawable(item.getIcon());
            }else {
                ImageUtils.loadRoundedCorners(icon.getContext(),item.getIconUrl(), icon);
            }
            // Only visibility depends on the count and no text is written here, so any nonzero
            // count shows the same badge.
            if (item.getBadgeCount() == 0){
                num.setVisibility(View.GONE);
            }else {
                num.setVisibility(View.VISIBLE);
            }
            title.setText(item.getTitle());
            icon.setSelected(selectedPosition == position);
            title.setSelected(selectedPosition == position);
        }
    }

    /**
     * 导航按钮点击事件监听
     */
    public interface OnItemSelectedListener {

        /**
         * 按钮是否可以选中
         *
         * @param position  按钮位置
         * @return          返回true表示允许选中，返回false表示拒绝选中
         */
        boolean canSelect(int position);
    }

    /**
     * Holds one tab's data; title and icon are fixed after construction, while iconUrl and
     * badgeCount can change but only show after the adapter rebinds.
     */
    public static class NavigationItem {
        private Drawable icon;
        private String title;
        private String iconUrl;
        private int badgeCount;

        public NavigationItem(String title, Drawable icon,String iconUrl,int badgeCount) {
            this.title = title;
            this.icon = icon;
            this.iconUrl = iconUrl;
            this.badgeCount = badgeCount;
        }

        public Drawable getIcon() {
            return icon;
        }
        public String getTitle() {
            return title;
        }
        public String getIconUrl() {
            return iconUrl;
        }
        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
        public int getBadgeCount() {
            return badgeCount;
        }
        public void setBadgeCount(int badgeCount) {
            this.badgeCount = badgeCount;
        }
    }
}
