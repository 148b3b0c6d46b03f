// Stand-in for the FlowLayout library's TagFlowLayout (com.zhy.view.flowlayout), which is not served: only the members this app calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows one view per adapter item, in rows. A click selects or unselects its tag (the view's
 * selected state) and reports the selected positions.
 */
public class TagFlowLayout extends FlowLayout {

    private final Set<Integer> mSelected = new HashSet<>();
    private OnSelectListener mOnSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the tags with the adapter's views; nothing is selected. */
    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        mSelected.clear();
        for (int position = 0; position < adapter.getCount(); position++) {
            View view = adapter.getView(this, position, adapter.getItem(position));
            int index = position;
            view.setOnClickListener(v -> onTagClick(v, index));
            // Views are added unwrapped and max_select is not read, unlike the library, which
            // wraps each in a TagView.
            addView(view);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    private void onTagClick(View view, int position) {
        if (!mSelected.remove(position)) {
            mSelected.add(position);
        }
        view.setSelected(mSelected.contains(position));
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<>(mSelected));
        }
    }

    public interface OnSelectListener {

        /** The positions selected now. */
        void onSelected(Set<Integer> selectPosSet);
    }
}
