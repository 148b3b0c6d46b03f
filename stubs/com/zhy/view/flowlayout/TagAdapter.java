// Stand-in for the FlowLayout library's TagAdapter (com.zhy.view.flowlayout), which is not served: only the members this app calls.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/** Gives a TagFlowLayout one view per item. */
public abstract class TagAdapter<T> {

    private final List<T> mData;

    public TagAdapter(List<T> data) {
        mData = data;
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /** The view of one tag. */
    public abstract View getView(FlowLayout parent, int position, T item);
}
