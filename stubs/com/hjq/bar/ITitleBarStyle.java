// Stand-in for the TitleBar library (com.hjq.bar), which is not served: only the members this app calls.
package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** The look every {@link TitleBar} takes when it is created. */
public interface ITitleBarStyle {

    Drawable getBackground(Context context);

    /** The icon of the left view (the back arrow). */
    Drawable getBackIcon(Context context);

    int getTitleColor(Context context);

    /** The text colour of the left and right views. */
    int getChildColor(Context context);
}
