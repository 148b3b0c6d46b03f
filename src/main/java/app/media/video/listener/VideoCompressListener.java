package app.media.video.listener;

import androidx.annotation.Nullable;

/**
 * Progress and outcome of a video compression.
 */
public interface VideoCompressListener {

    /**
     * VideoCompressor calls this first, then either onFail or onProgress(100) followed by
     * onSuccess.
     */
    void onStart();

    /**
     * @param progress 0 to 100
     */
    void onProgress(int progress);

    /**
     * @param videoUrl   path of the video to upload
     * @param thumbImage path of a cover image, or null when none was made
     */
    void onSuccess(@Nullable String videoUrl, @Nullable String thumbImage);

    void onFail();
}
