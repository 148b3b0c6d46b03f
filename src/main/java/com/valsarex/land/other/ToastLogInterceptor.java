package com.valsarex.land.other;

import android.util.Log;

import com.hjq.toast.IToastInterceptor;
import com.hjq.toast.ToastUtils;

/**
 * The app's toast interceptor: in debug mode it logs every toast text; it stops none.
 */
public class ToastLogInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(CharSequence text) {
        if (ToastUtils.isDebugMode()) {
            Log.i("ToastUtils", text.toString());
        }
        // False lets every toast through, so this interceptor only observes.
        return false;
    }
}
