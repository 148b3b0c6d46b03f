// Stand-in for the EasyHttp library (com.hjq.http), which is not served: only the members this app calls.
package com.hjq.http.model;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * A file known by its content Uri (Android Q and later), named fileName.
 */
public class FileContentResolver extends File {

    private final Uri contentUri;

    public FileContentResolver(Context context, Uri uri, String fileName) {
        // The context is unused and the path is only fileName, unlike the library, which reads
        // through the Uri.
        super(fileName);
        contentUri = uri;
    }

    public Uri getContentUri() {
        return contentUri;
    }
}
