// Stand-in for the XXPermissions library (com.hjq.permissions), which is not served: only the members this app calls.
package com.hjq.permissions;

import java.util.List;

/** The answer to {@link XXPermissions#request}. */
public interface OnPermissionCallback {

    /** Some permissions are granted; {@code all} tells whether every one asked for is. */
    void onGranted(List<String> permissions, boolean all);

    /** Some permissions are denied; {@code never} tells whether one of them may no longer be asked for. */
    void onDenied(List<String> permissions, boolean never);
}
