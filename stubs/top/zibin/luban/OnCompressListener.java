// Stand-in for the Luban library (top.zibin.luban), which is not served: only the members this app calls.
package top.zibin.luban;

import java.io.File;

/** Hears of each file: when its compression starts, and its output or its error. */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
