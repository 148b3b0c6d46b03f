package app.media.video;

import android.content.Context;

import java.io.File;

import app.media.video.listener.VideoCompressListener;

/**
 * Video compressor used before upload: compress hands the original file on unchanged, so the
 * listener gets the same path back.
 */
public final class VideoCompressor {

    /**
     * One listener shared by all callers; each setListener replaces the previous one.
     */
    private static VideoCompressListener listener;

    private VideoCompressor() {
    }

    /**
     * Nothing to set up: the pass-through needs neither the context nor the log flag.
     */
    public static void init(Context context, boolean debug) {
    }

    public static void setListener(VideoCompressListener listener) {
        VideoCompressor.listener = listener;
    }

    /**
     * Reports the outcome to the listener set last, before returning.
     */
    public static void compress(String path) {
        // Without a listener nothing happens, not even the file check.
        if (listener == null) {
            return;
        }
        listener.onStart();
        // A null path, a missing file or a directory fails, after onStart has been called.
        if (path == null || !new File(path).isFile()) {
            listener.onFail();
            return;
        }
        listener.onProgress(100);
        // The thumbnail is null: no cover image is made.
        listener.onSuccess(path, null);
    }
}
