// Stand-in for the Toaster library (com.hjq.toast), which is not served: only the members this app calls.
package com.hjq.toast;

import android.content.Context;
import android.widget.TextView;

/** Makes the view a toast shows its text in. */
public interface IToastStyle {

    TextView createView(Context context);
}
