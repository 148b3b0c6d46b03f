// Stand-in for the TitleBar library (com.hjq.bar), which is not served: only the members this app calls.
package com.hjq.bar;

import android.view.View;

/** Clicks on the three parts of a {@link TitleBar}; each has an empty default. */
public interface OnTitleBarListener {

    default void onLeftClick(View view) {}

    default void onTitleClick(View view) {}

    default void onRightClick(View view) {}
}
