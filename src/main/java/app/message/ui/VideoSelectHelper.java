/*
 * Offers a static onCancel that takes a VideoSelectFragment picker callback and has an empty body.
 */
package app.message.ui;

public final class VideoSelectHelper {
    public static void onCancel(VideoSelectFragment.VideoSelectCallback callback) {}
}
