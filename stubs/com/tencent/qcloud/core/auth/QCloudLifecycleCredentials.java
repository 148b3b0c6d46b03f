// Stand-in for the Tencent COS SDK's credential classes (com.tencent.qcloud.core), which are not served: only the members this app calls.
package com.tencent.qcloud.core.auth;

/** Credentials that hold for a time. */
public interface QCloudLifecycleCredentials {
}
