/*
 * Shows plain String labels as selectable tabs, either in a vertical grid or in one horizontal
 * row, and tracks a single selected position. A click reaches onItemClick, which may ask a
 * TabSelectListener before it moves the selection; selectPosition moves it directly. Holders read
 * mSelectedPosition at bind time to draw the underline and the title state. The observer
 * registered in the constructor rebuilds the grid layout manager when the data changes and shifts
 * the selection when rows are removed.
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

import base.BaseAdapter;

public final class TabAdapter extends AppAdapter<String> implements BaseAdapter.ItemClickListener {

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
     * The same type is returned for every row. It must be TYPE_DESIGN or TYPE_SLIDING, or else
     * onCreateViewHolder throws for the first row.
     */
    private final int mViewType;

    /**
     * True gives a vertical grid with cells stretched to full width. False gives a single
     * horizontal row in which tabs keep their layout width.
     */
    private final boolean mShowGrid;

    public TabAdapter(Context context) {
        this(context, TYPE_DESIGN, true);
    }

    public TabAdapter(Context context, int viewType, boolean showGrid) {
        super(context);
        mViewType = viewType;
        mShowGrid = showGrid;
        // The adapter is its own click listener, and the observer is attached before any data is
        // set. Both remain for the adapter's whole lifetime.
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
                return new DesignTabHolder();
            case TYPE_SLIDING:
                return new SlidingTabHolder();
            default:
                throw new IllegalArgumentException("are you ok?");
        }
    }

    public void setListener(@Nullable TabSelectListener listener) {
        mListener = listener;
    }

    /**
     * Skips the listener. Only the old row and the new row are notified, so just those two rebind,
     * and onChanged is not fired, so the layout manager is not rebuilt.
     */
    public void selectPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }

        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(mSelectedPosition);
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
            // getSpanCount may report less than 1, and a grid needs at least one column, so the
            // count is raised to 1.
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
        // With no item animator, the rows that were notified rebind in place without the default
        // change fade. The sliding holder's text-size animation is then the only visible
        // transition.
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Clicking the tab that is already selected does nothing, and the listener is not asked.
        if (mSelectedPosition == position) {
            return;
        }

        if (mListener == null) {
            mSelectedPosition = position;
            // With no listener, every click selects. notifyDataSetChanged rebinds all rows, and
            // through the observer's onChanged it also rebuilds the layout manager in grid mode.
            notifyDataSetChanged();
            return;
        }

        // If the listener returns false, the switch is vetoed and the selection stays where it
        // was.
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

    public final class DesignTabHolder extends ViewHolder {

        /** 标题控件 */
        private final TextView titleView = findViewById(R.id.tv_tab_design_title);
        /** 选中的线条 */
        private final View lineView = findViewById(R.id.v_tab_design_line);

        private DesignTabHolder() {
            super(R.layout.tab_item_design);

            // In grid mode the item's width is forced to MATCH_PARENT, so each tab fills its grid
            // cell. The field lookups above run right after the super(...) call and before this
            // check.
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
            // A null or empty label hides the title.
            if (TextUtils.isEmpty(getItem(position))) {
                titleView.setVisibility(View.GONE);
            }
            titleView.setText(getItem(position));
            titleView.setSelected(mSelectedPosition == position);
            // Unselected tabs keep the underline INVISIBLE, not GONE, so it still takes up its
            // space and the height of a tab stays the same when the selection moves.
            lineView.setVisibility(mSelectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Titles grow from 15sp to 17sp when selected and shrink back when deselected, with this
     * holder applying each animation frame.
     */
    public final class SlidingTabHolder extends ViewHolder
            implements ValueAnimator.AnimatorUpdateListener {

        /** 标题控件 */
        private final TextView titleView = findViewById(R.id.tv_tab_sliding_title);
        /** 选中的线条 */
        private final View lineView = findViewById(R.id.v_tab_sliding_line);

        /** 普通字体大小 */
        private final int normalSize = (int) getResources().getDimension(R.dimen.sp_15);
        /** 选中字体大小 */
        private final int selectedSize = (int) getResources().getDimension(R.dimen.sp_17);

        private SlidingTabHolder() {
            super(R.layout.tab_item_sliding);

            // Every new holder starts at the normal size, so the first bind of a selected tab
            // animates upward from it.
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
         * Runs a 100 ms integer animation in pixels from the first argument to the second. The
         * arguments shadow the fields, so the caller decides the direction.
         */
        private void animateTextSize(int normalSize, int selectedSize) {
            ValueAnimator zoomAnimation = ValueAnimator.ofInt(normalSize, selectedSize);
            zoomAnimation.addUpdateListener(this);
            zoomAnimation.setDuration(100);
            zoomAnimation.start();
        }

        @Override
        public void onBindView(int position) {
            titleView.setText(getItem(position));
            titleView.setSelected(mSelectedPosition == position);
            lineView.setVisibility(mSelectedPosition == position ? View.VISIBLE : View.INVISIBLE);

            // Holders are recycled, so this size may belong to a row bound earlier. An animation
            // starts only when the size differs from the target, and the float size is compared as
            // whole pixels.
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
            // Animated values come from getDimension and are in pixels, so the unit here must be
            // COMPLEX_UNIT_PX.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) animation.getAnimatedValue());
        }
    }

    public final class LayoutRefreshObserver extends RecyclerView.AdapterDataObserver {

        /**
         * Only grid mode rebuilds, which lets a changed getSpanCount take effect. Before the
         * adapter is attached there is no RecyclerView, and nothing happens.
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
            // Only a selection at or after the removal point moves. For example, with 5 selected,
            // rows 2–3 removed and 8 left: max(3, min(2, 7)) = 3, the same item. If the selected
            // row 2 was removed: max(0, 2) = 2. If the list ends up empty, the result is 0.
            if (curSelectedPosition >= positionStart) {
                // 选中的条目被移除时改选移除处的条目，之后的条目前移
                selectPosition(Math.max(curSelectedPosition - itemCount,
                        Math.min(positionStart, Math.max(getCount() - 1, 0))));
            }
        }
    }
}
