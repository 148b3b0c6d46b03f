// Stand-in for the PhotoView library (com.github.chrisbanes.photoview), which is not served: the app uses PhotoView only as an image view that images are loaded into.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** Shows the whole image, centred. */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No zoom or pan, unlike PhotoView.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
