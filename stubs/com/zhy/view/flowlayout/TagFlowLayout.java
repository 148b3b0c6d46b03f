// Stand-in for the FlowLayout library's TagFlowLayout (com.zhy.view.flowlayout), which is not served: only the members this app calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import l.p.a.a.d;

/**
 * Shows one view per adapter item, in rows. A click selects or unselects its tag (the view's
 * selected state) and reports the selected positions.
 */
public class TagFlowLayout extends l.p.a.a.b {

    private final Set<Integer> mSelected = new HashSet<>();
    private b mOnSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setAdapter: replaces the tags with the adapter's views; nothing is selected. */
    public <T> void i(d<T> adapter) {
        removeAllViews();
        mSelected.clear();
        for (int position = 0; position < adapter.getCount(); position++) {
            View view = adapter.d(this, position, adapter.getItem(position));
            int index = position;
            view.setOnClickListener(v -> onTagClick(v, index));
            addView(view);
        }
    }

    /** setOnSelectListener. */
    public void m(b listener) {
        mOnSelectListener = listener;
    }

    private void onTagClick(View view, int position) {
        if (!mSelected.remove(position)) {
            mSelected.add(position);
        }
        view.setSelected(mSelected.contains(position));
        if (mOnSelectListener != null) {
            mOnSelectListener.a(new HashSet<>(mSelected));
        }
    }

    /** OnSelectListener. */
    public interface b {

        /** onSelected: the positions selected now. */
        void a(Set<Integer> selectPosSet);
    }
}
