// Stand-in for the FlowLayout library's TagAdapter (com.zhy.view.flowlayout, read here as l.p.a.a.d), which is not served: only the members this app calls.
package l.p.a.a;

import android.view.View;

import java.util.List;

/** Gives a TagFlowLayout one view per item. */
public abstract class d<T> {

    private final List<T> mData;

    public d(List<T> data) {
        mData = data;
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /** getView: the view of one tag. */
    public abstract View d(b parent, int position, T item);
}
