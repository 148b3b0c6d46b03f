package base;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose holders bind themselves ({@link ViewHolder#onBindView(int)}) and
 * report item clicks and clicks on registered child views to the listeners set here. Set the
 * listeners before the adapter goes to its RecyclerView: the holders pick them up when created.
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context context;
    private RecyclerView recyclerView;

    private ItemClickListener itemClickListener;
    private SparseArray<ItemChildClickListener> childClickListeners;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.onBindView(position);
    }

    /**
     * The layout manager set on a RecyclerView that has none when this adapter is attached.
     */
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    /**
     * Columns for grid layout managers; by default one per item.
     */
    public int getSpanCount() {
        // With 4 items this gives 4 columns, so all items fit in one row.
        return getItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Kept for inflating rows and for passing to click listeners.
        this.recyclerView = recyclerView;
        // A layout manager set before the adapter is kept.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(generateDefaultLayoutManager(context));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // After detaching, click callbacks would get a null RecyclerView.
        this.recyclerView = null;
    }

    /**
     * The RecyclerView this adapter is attached to, or null.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public String getString(@StringRes int id) {
        return context.getString(id);
    }

    public int getColor(@ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Clicks on the child view with this id, in any row, go to the listener.
     */
    public void setOnChildClickListener(@IdRes int id, ItemChildClickListener listener) {
        // Created on first use; null means no child listeners, which holders check.
        if (childClickListeners == null) {
            childClickListeners = new SparseArray<>();
        }
        // One listener per id; registering the same id again replaces it.
        childClickListeners.put(id, listener);
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Inflates the layout for a row of the RecyclerView this adapter is attached to.
         */
        public ViewHolder(@LayoutRes int id) {
            // The RecyclerView is the parent, so the row root's layout params apply without the
            // row being attached. It is null before the adapter is attached.
            this(LayoutInflater.from(getContext()).inflate(id, getRecyclerView(), false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // Listeners are looked up only here, so listeners set after a holder exists are not
            // wired to it.
            if (itemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            if (childClickListeners != null) {
                for (int i = 0; i < childClickListeners.size(); i++) {
                    View child = findViewById(childClickListeners.keyAt(i));
                    // An id missing from this row's layout is skipped.
                    if (child != null) {
                        child.setOnClickListener(this);
                    }
                }
            }
        }

        public abstract void onBindView(int position);

        public View getItemView() {
            return itemView;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION while a row is being removed or laid out; such clicks are dropped.
            int position = getLayoutPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // A row click goes only to the item listener. Other clicks go to the child listener
            // registered for the clicked view's id.
            if (view == itemView) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(recyclerView, view, position);
                }
                return;
            }
            if (childClickListeners != null) {
                ItemChildClickListener listener = childClickListeners.get(view.getId());
                if (listener != null) {
                    listener.onChildClick(recyclerView, view, position);
                }
            }
        }
    }

    /**
     * A row was clicked.
     */
    public interface ItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    /**
     * A registered child view of a row was clicked.
     */
    public interface ItemChildClickListener {
        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }

    /**
     * A row was long-pressed; returns whether the press was used.
     */
    public interface ClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position);
    }
}
