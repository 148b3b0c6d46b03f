// Stand-in for the Tencent COS SDK's credential classes (com.tencent.qcloud.core), which are not served: only the members this app calls.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

/** Gives the credentials a COS service signs its requests with. */
public abstract class BasicLifecycleCredentialProvider {

    /**
     * Only the abstract fetch is kept; the SDK's class also caches the credentials and fetches new
     * ones when they expire.
     */
    public abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;
}
