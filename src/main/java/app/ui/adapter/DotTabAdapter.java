/*
 * Shows LabeledCount items as selectable tabs, either in a vertical grid or in a horizontal row,
 * with one selected position. A click goes through onItemClick, which may consult a
 * TabSelectListener before moving the selection; selectPosition moves it without asking. Holders
 * read mSelectedPosition while binding to draw the highlight, and the sliding holder also shows a
 * dot when an item's count is 1. The observer registered in the constructor rebuilds the grid
 * layout manager when the data changes and corrects the selection after rows are removed.
 */
package app.ui.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.valsarex.land.R;

import app.common.AppAdapter;
import im.model.LabeledCount;

import base.BaseAdapter;

public final class DotTabAdapter extends AppAdapter<LabeledCount> implements BaseAdapter.ItemClickListener {

    /** 设计布局 */
    public static final int TYPE_DESIGN = 1;
    /** 滑动布局 */
    public static final int TYPE_SLIDING = 2;

    /** 当前选中的位置 */
    private int mSelectedPosition = 0;

    /** Tab 点击事件监听器 */
    @Nullable
    private TabSelectListener mListener;

    /**
     * Returned for every row, so all tabs share one holder type. Any value other than TYPE_DESIGN
     * or TYPE_SLIDING makes onCreateViewHolder throw.
     */
    private final int mViewType;

    /**
     * Chooses between a vertical grid with full-width cells and one horizontal row of tabs that
     * keep their layout width.
     */
    private final boolean mShowGrid;

    public boolean showBadge;

    public DotTabAdapter(Context context) {
        // The defaults are the design holder and grid mode.
        this(context, TYPE_DESIGN, true);
    }

    public DotTabAdapter(Context context, int viewType, boolean showGrid) {
        super(context);
        mViewType = viewType;
        mShowGrid = showGrid;
        // The click listener and the data observer are both set up before any data arrives, and
        // they stay attached for the adapter's lifetime.
        setOnItemClickListener(this);
        registerAdapterDataObserver(new LayoutRefreshObserver());
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                        int viewType) {
        switch (viewType) {
            case TYPE_DESIGN:
                return new DotDesignTabHolder();
            case TYPE_SLIDING:
                return new DotSlidingTabHolder();
            default:
                throw new IllegalArgumentException("are you ok?");
        }
    }

    public void setListener(@Nullable TabSelectListener listener) {
        mListener = listener;
    }

    public void selectPosition(int position) {
        // Setting the current position again is a no-op. Otherwise only the two affected rows
        // rebind, and the layout manager is left as it is.
        if (mSelectedPosition == position) {
            return;
        }

        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(mSelectedPosition);
    }

    /**
     * Puts the item in place of the one at that position and redraws that tab.
     */
    public void setItem(int position, LabeledCount item) {
        // The selection is left alone, so replacing the selected tab keeps it selected.
        getData().set(position, item);
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        return mViewType;
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        if (mShowGrid) {
            // 网格列表布局
            int spanCount = getSpanCount();
            // A grid needs at least one column, so a span count below 1 is raised to 1.
            if (spanCount < 1) {
                spanCount = 1;
            }
            return new GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false);
        }
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Removing the item animator drops the default change fade, so rows rebind in place.
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Clicking the tab that is already selected does nothing, and the listener is not called.
        if (mSelectedPosition == position) {
            return;
        }

        if (mListener == null) {
            mSelectedPosition = position;
            // notifyDataSetChanged rebinds every row, and through the observer's onChanged it
            // rebuilds the layout manager when in grid mode.
            notifyDataSetChanged();
            return;
        }

        // When the listener returns false, the switch is vetoed.
        if (mListener.onTabSelected(recyclerView, position)) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public interface TabSelectListener {

        /**
         * 选中某条标签的监听事件
         *
         * @param recyclerView  RecyclerView对象
         * @param position      新选中标签所在的位置
         * @return              返回true代表允许切换，false代表阻止切换
         */
        boolean onTabSelected(RecyclerView recyclerView, int position);
    }

    public final class DotDesignTabHolder extends ViewHolder {

        /** 标题控件 */
        private final TextView titleView = findViewById(R.id.tv_tab_design_title);
        /** 选中的线条 */
        private final View lineView = findViewById(R.id.v_tab_design_line);

        private DotDesignTabHolder() {
            super(R.layout.tab_item_design);

            // Grid cells get MATCH_PARENT width so that each tab fills its column. The field
            // lookups run right after super(...) and before this check.
            if (!mShowGrid) {
                return;
            }

            View placeholderLayout = getItemView();
            ViewGroup.LayoutParams layoutParams = placeholderLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            placeholderLayout.setLayoutParams(layoutParams);
        }

        @Override
        public void onBindView(int position) {
            // The title is hidden when the label is null or empty.
            if (TextUtils.isEmpty(getItem(position).label)) {
                titleView.setVisibility(View.GONE);
            }
            titleView.setText(getItem(position).label);
            titleView.setSelected(mSelectedPosition == position);
            // INVISIBLE keeps the line's space, so a tab's height stays the same whichever tab is
            // selected.
            lineView.setVisibility(mSelectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public final class DotSlidingTabHolder extends ViewHolder
            implements ValueAnimator.AnimatorUpdateListener {

        /** 标题控件 */
        private final TextView titleView = findViewById(R.id.tv_tab_sliding_title);
        /** 选中的线条 */
        private final View lineView = findViewById(R.id.v_tab_sliding_line);

        private final View dotView = findViewById(R.id.v_tab_dot);

        /** 普通字体大小 */
        private final int normalSize = (int) getResources().getDimension(R.dimen.sp_16);
        /** 选中字体大小 */
        private final int selectedSize = (int) getResources().getDimension(R.dimen.sp_16);

        private DotSlidingTabHolder() {
            super(R.layout.tab_item_sliding2);

            // A new holder starts at normalSize, which gives the comparison in onBindView a known
            // starting value.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);

            if (!mShowGrid) {
                return;
            }

            View placeholderLayout = getItemView();
            ViewGroup.LayoutParams layoutParams = placeholderLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            placeholderLayout.setLayoutParams(layoutParams);
        }

        /**
         * Animates over 100 ms between the two pixel sizes, and onAnimationUpdate applies each
         * frame. The parameters shadow the fields, so the caller chooses the direction.
         */
        private void animateTextSize(int normalSize, int selectedSize) {
            ValueAnimator zoomAnimation = ValueAnimator.ofInt(normalSize, selectedSize);
            zoomAnimation.addUpdateListener(this);
            zoomAnimation.setDuration(100);
            zoomAnimation.start();
        }

        @Override
        public void onBindView(int position) {
            titleView.setText(getItem(position).label);
            titleView.setSelected(mSelectedPosition == position);

            // The dot appears only when count is exactly 1.
            if (getItem(position).count==1){
                dotView.setVisibility(View.VISIBLE);
            }else{
                dotView.setVisibility(View.GONE);
            }

            // Recycled holders may keep a size from an earlier row. An animation runs only when
            // the whole-pixel size differs from the target.
            int currentSize = (int) titleView.getTextSize();
            if (mSelectedPosition == position) {
                if (currentSize != selectedSize) {
                    animateTextSize(normalSize, selectedSize);
                }
            } else {
                if (currentSize != normalSize) {
                    animateTextSize(selectedSize, normalSize);
                }
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated values are pixels from getDimension, so the unit is COMPLEX_UNIT_PX.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) animation.getAnimatedValue());
        }
    }

    public final class LayoutRefreshObserver extends RecyclerView.AdapterDataObserver {

        /**
         * Rebuilds only in grid mode, and only once the adapter is attached to a RecyclerView.
         */
        private void refreshLayoutManager() {
            // 当前只支持网格模式
            if (mShowGrid) {
                RecyclerView recyclerView = getRecyclerView();
                if (recyclerView == null) {
                    return;
                }

                recyclerView.setLayoutManager(generateDefaultLayoutManager(getContext()));
            }
        }

        @Override
        public void onChanged() {
            refreshLayoutManager();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshLayoutManager();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshLayoutManager();
            // 修正移除条目后的选中位置
            int curSelectedPosition = getSelectedPosition();
            // For example, with 5 selected, rows 2–3 removed and 8 left: max(3, min(2, 7)) = 3. If
            // the selected row 2 was removed: max(0, 2) = 2. An empty list gives 0.
            if (curSelectedPosition >= positionStart) {
                // 选中的条目被移除时改选移除处的条目，之后的条目前移
                selectPosition(Math.max(curSelectedPosition - itemCount,
                        Math.min(positionStart, Math.max(getCount() - 1, 0))));
            }
        }
    }
}
