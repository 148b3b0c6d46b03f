package app.common;

import android.content.Context;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

import base.BaseAdapter;

/**
 * Adapter over a list of items, with the paging flag that list screens keep beside it.
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /**
     * Null until the first setData or addItem.
     */
    private List<T> data;

    /**
     * Whether the last loaded page was the final one.
     */
    private boolean lastPage;

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // The row count comes from getCount, so a subclass that overrides it changes the rows
        // shown.
        return getCount();
    }

    /**
     * The number of rows; by default the size of the list.
     */
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        // position must be below the size of the list.
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Shows this list in place of the current one.
     */
    public void setData(List<T> data) {
        // The list is kept, not copied, so later calls change the caller's list.
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Appends a loaded page.
     */
    public void addData(List<T> more) {
        if (more == null || more.isEmpty()) {
            return;
        }
        // An empty list is replaced by more itself, so later pages go into that list.
        if (data == null || data.isEmpty()) {
            setData(more);
            return;
        }
        int start = data.size();
        // The list must support addAll; for example, with 20 rows and 10 more, rows 20 to 29 are
        // inserted.
        data.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    public void clearData() {
        if (data == null || data.isEmpty()) {
            return;
        }
        // The list is cleared in place, which is the caller's list if it was set by setData.
        data.clear();
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * A row that only shows its layout.
     */
    public final class SimpleHolder extends ViewHolder {

        public SimpleHolder(@LayoutRes int id) {
            super(id);
        }

        @Override
        public void onBindView(int position) {
        }
    }
}
