// Stand-in for the Tencent COS SDK (com.tencent.cos.xml), which is not served: only the members this app calls.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

import java.io.File;

/**
 * The object store, kept on this device: an object of a bucket lives in the file
 * {@code <files dir>/cos/<bucket>/<key>}.
 */
public class CosXmlService {

    public final File root;
    public final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.root = new File(context.getFilesDir(), "cos");
        this.credentialProvider = credentialProvider;
    }
}
