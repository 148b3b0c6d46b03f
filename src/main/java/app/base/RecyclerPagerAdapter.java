/*
 * Lets a ViewPager show the rows of an existing RecyclerView adapter. Each page is a new view
 * holder, created and bound for its position, added to the container, and removed when the pager
 * drops it. Holders are not recycled, and the page count follows the wrapped adapter's item count.
 */
package app.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Shows the rows of a RecyclerView adapter as ViewPager pages, one row per page.
 */
public final class RecyclerPagerAdapter extends PagerAdapter {

    private final RecyclerView.Adapter<?> adapter;

    public RecyclerPagerAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return adapter.getItemCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = createPage(adapter, container, position);
        container.addView(page);
        return page;
    }

    /**
     * The generic method captures the adapter's holder type, so createViewHolder and
     * bindViewHolder type-check on a wildcard adapter.
     */
    private static <VH extends RecyclerView.ViewHolder> View createPage(RecyclerView.Adapter<VH> adapter, ViewGroup container, int position) {
        VH holder = adapter.createViewHolder(container, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object is the view itself, so identity is enough.
        return view == object;
    }
}
