// Stand-in for SmartRefreshHorizontal (com.scwang.smart.refresh.horizontal), which is not served: the served SmartRefreshLayout, whose API its one caller uses.
package com.scwang.smart.refresh.horizontal;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** A SmartRefreshLayout around a horizontal list; it refreshes and loads by the layout's own (vertical) pull. */
public class SmartRefreshHorizontal extends SmartRefreshLayout {

    public SmartRefreshHorizontal(Context context) {
        super(context);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
