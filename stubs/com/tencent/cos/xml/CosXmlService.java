// Stand-in for the Tencent COS SDK (com.tencent.cos.xml), which is not served: only the members this app calls.
package com.tencent.cos.xml;

import android.content.Context;

import java.io.File;

/**
 * The object store, kept on this device: an object of a bucket lives in the file
 * {@code <files dir>/cos/<bucket>/<key>}.
 */
public class CosXmlService {

    public final File root;
    public final l.n.b.a.c.b credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, l.n.b.a.c.b credentialProvider) {
        this.root = new File(context.getFilesDir(), "cos");
        this.credentialProvider = credentialProvider;
    }
}
