// Stand-in for the Toaster library (com.hjq.toast), which is not served: only the members this app calls.
package com.hjq.toast;

/** Sees each toast text before it is shown; returning true stops it. */
public interface IToastInterceptor {

    boolean intercept(CharSequence text);
}
