/*
 * Shows a list dialog for single or multiple choice. SelectAdapter records chosen items in a map
 * from position to item and applies minSelect and maxSelect on each tap. The builder forwards
 * settings to the adapter. On confirm it checks the minimum and passes that same map to onConfirm,
 * and on cancel it calls onCancel. After setItems, a one-shot layout listener posts run(), which
 * limits the list height to three quarters of the screen height.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.aop.SingleClick;
import app.common.AppAdapter;

import base.BaseAdapter;
import base.BaseDialog;

import co.valsarex.land.R;

import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class SelectDialog {

    /**
     * onConfirm receives the adapter's live selection map, keyed by list position.
     */
    public interface SelectListener<T> {

        /**
         * 确定按钮点击事件
         *
         * @param selected 选中的项，可遍历
         */
        void onConfirm(BaseDialog dialog, HashMap<Integer, T> selected);

        void onCancel(BaseDialog dialog);
    }

    public static final class SelectAdapter extends AppAdapter<Object> implements BaseAdapter.ItemClickListener {

        /**
         * Maps adapter position to the item stored when it was selected. getSelected returns this
         * same instance to the builder and listener.
         */
        @SuppressLint("UseSparseArrays")
        private final HashMap<Integer, Object> selectedItems = new HashMap<>();

        /**
         * The defaults give single choice with a lower bound of one and effectively no upper
         * bound.
         */
        private int minSelect = 1;
        private int maxSelect = Integer.MAX_VALUE;

        private SelectAdapter(Context context) {
            super(context);
            setOnItemClickListener(this);
        }

        private HashMap<Integer, Object> getSelected() {
            return selectedItems;
        }

        /**
         * True only when both limits are 1. Then tapping an already-selected row cannot clear it,
         * so exactly one item stays chosen.
         */
        private boolean isSingleChoice() {
            return maxSelect == 1 && minSelect == 1;
        }

        private void setMaxSelect(int maxSelect) {
            this.maxSelect = maxSelect;
        }

        private int getMinSelect() {
            return minSelect;
        }

        private void setMinSelect(int minSelect) {
            this.minSelect = minSelect;
        }

        /**
         * getItem reads the current data, so call this after setItems. Each position is stored
         * with its item and the whole list is redrawn.
         */
        private void selectPositions(int... positions) {
            for (int position : positions) {
                selectedItems.put(position, getItem(position));
            }
            notifyDataSetChanged();
        }

        /**
         * Restores single-choice limits. Items already in selectedItems are kept.
         */
        private void resetSelection() {
            setMaxSelect(1);
            setMinSelect(1);
        }

        @NonNull
        @Override
        public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SelectViewHolder();
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // A tapped row toggles, except in single-choice mode, where it stays selected.
            if (selectedItems.containsKey(position)) {
                if (isSingleChoice()) {
                    return;
                }
                selectedItems.remove(position);
            } else {
                // 与单选互斥
                if (maxSelect == 1) {
                    // With maxSelect 1, choosing a new row replaces the old one. Example: item 2
                    // is selected and the user taps 4; the map is cleared, its size 0 is below 1,
                    // and 4 is added. notifyDataSetChanged redraws the row that lost its check.
                    selectedItems.clear();
                    notifyDataSetChanged();
                }
                // 已选大于最大选择
                if (selectedItems.size() >= maxSelect) {
                    ToastUtils.show(String.format(getString(
                            R.string.select_max_hint), maxSelect));
                    return;
                }
                selectedItems.put(position, getItem(position));
            }
            // Redraws only the tapped row, which is why the clear above needs its own full
            // refresh.
            notifyItemChanged(position);
        }

        public final class SelectViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder
                {

            private final TextView label = findViewById(R.id.tv_select_text);
            private final CheckBox checkBox = findViewById(R.id.tv_select_checkbox);

            public SelectViewHolder() {
                super(R.layout.select_item);
            }

            @Override
            public void onBindView(int position) {
                label.setText(getItem(position).toString());
                checkBox.setChecked(selectedItems.containsKey(position));
                // In single choice the checkbox is made non-clickable; otherwise it is disabled.
                // Either way, selection changes only through onItemClick.
                if (maxSelect == 1) {
                    checkBox.setClickable(false);
                } else {
                    checkBox.setEnabled(false);
                }
            }
        }
    }

    public static final class SelectDialogBuilder extends CommonDialog.Builder<SelectDialogBuilder>
            implements View.OnLayoutChangeListener, Runnable{

        /**
         * Its height is switched between wrap_content and a screen-based cap in run().
         */
        private final RecyclerView list;
        private final SelectAdapter adapter;
        @Nullable
        private SelectListener listener;

        public SelectDialogBuilder(Context context) {
            super(context);
            setCustomView(R.layout.select_dialog);

            list = findViewById(R.id.rv_select_list);
            // Removing the item animator means notifyItemChanged redraws rows without a change
            // animation.
            list.setItemAnimator(null);
            adapter = new SelectAdapter(getContext());
            list.setAdapter(adapter);
        }

        /**
         * Each call adds the layout listener again. The listener removes itself on the first
         * layout it sees.
         */
        public SelectDialogBuilder setItems(List items) {
            adapter.setData(items);
            list.addOnLayoutChangeListener(this);
            return this;
        }

        /**
         * Resolves each string resource in the given order, then delegates to setItems.
         */
        public SelectDialogBuilder setItemsRes(int... stringRes) {
            List<String> items = new ArrayList<>(stringRes.length);
            for (int id : stringRes) {
                items.add(getString(id));
            }
            return setItems(items);
        }

        public SelectDialogBuilder setItemsArray(String... items) {
            return setItems(Arrays.asList(items));
        }

        public SelectDialogBuilder setListener(SelectListener listener) {
            this.listener = listener;
            return this;
        }

        public SelectDialogBuilder setMaxSelect(int maxSelect) {
            adapter.setMaxSelect(maxSelect);
            return this;
        }

        public SelectDialogBuilder setMinSelect(int minSelect) {
            adapter.setMinSelect(minSelect);
            return this;
        }

        /**
         * Forwards to selectPositions, so call it after setItems.
         */
        public SelectDialogBuilder setSelected(int... positions) {
            adapter.selectPositions(positions);
            return this;
        }

        public SelectDialogBuilder resetSelection() {
            adapter.resetSelection();
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int id = view.getId();

            // Confirm needs at least minSelect entries. Example: minSelect 2 with one chosen shows
            // select_min_hint formatted with 2, and the dialog stays open.
            if (id == R.id.tv_ui_confirm) {
                HashMap selectedItems = adapter.getSelected();
                if (selectedItems.size() >= adapter.getMinSelect()) {
                    // autoDismiss runs before the listener is called, in both the confirm and
                    // cancel branches.
                    autoDismiss();
                    if (listener != null) {
                        listener.onConfirm(getDialog(), selectedItems);
                    }
                } else {
                    ToastUtils.show(String.format(getString(
                            R.string.select_min_hint), adapter.getMinSelect()));
                }
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
                if (listener != null) {
                    listener.onCancel(getDialog());
                }
            }
        }

        private int getScreenHeight() {
            return getResources().getDisplayMetrics().heightPixels;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Unregisters itself so later layouts do not re-run the height check. post() defers
            // run() until after the current layout pass.
            list.removeOnLayoutChangeListener(this);
            post(this);
        }

        @Override
        public void run() {
            // 列表要显示的最大高度
            int maxHeight = getScreenHeight() / 4 * 3;

            ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
            // Each branch returns early when the params already match, so setLayoutParams and the
            // relayout it requests happen only when the height actually changes.
            if (list.getHeight() > maxHeight) {
                if (layoutParams.height == maxHeight) {
                    return;
                }
                layoutParams.height = maxHeight;
            } else {
                // A list that fits keeps wrap_content and shrinks to its rows.
                if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    return;
                }
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            list.setLayoutParams(layoutParams);
        }
    }
}
