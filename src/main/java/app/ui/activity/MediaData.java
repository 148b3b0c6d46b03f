/*
 * Holds MediaItem, a Parcelable record of one picked file that can pass between screens in a
 * Parcel. An item's identity is its path alone, so lists and sets treat two records with the same
 * path as one item, whatever their sizes or durations.
 */
package app.ui.activity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Media picked on the device for a post.
 */
public final class MediaData {

    private MediaData() {
    }

    /**
     * One image or video on the device. A duration of 0 marks an image; an empty path marks the
     * capture entry of a picker grid. Items are equal when their paths are.
     */
    public static final class MediaItem implements Parcelable {

        /**
         * Rebuilds items through the Parcel constructor, the counterpart of writeToParcel.
         */
        public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
            @Override
            public MediaItem createFromParcel(Parcel in) {
                return new MediaItem(in);
            }

            @Override
            public MediaItem[] newArray(int size) {
                return new MediaItem[size];
            }
        };

        private final String path;
        private final int width;
        private final int height;
        private final long duration;
        private final long size;

        public MediaItem(String path, int width, int height, long duration, long size) {
            this.path = path;
            this.width = width;
            this.height = height;
            this.duration = duration;
            this.size = size;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: path, width, height,
         * duration, size. Changing the order on one side alone would mix up the values.
         */
        private MediaItem(Parcel in) {
            path = in.readString();
            width = in.readInt();
            height = in.readInt();
            duration = in.readLong();
            size = in.readLong();
        }

        public String getPath() {
            return path;
        }

        /**
         * Returns the same path as getPath; getVideoDuration likewise returns the same value as
         * getDuration.
         */
        public String getVideoPath() {
            return path;
        }

        /**
         * Milliseconds; 0 for an image.
         */
        public long getDuration() {
            return duration;
        }

        public long getVideoDuration() {
            return duration;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Bytes.
         */
        public long getSize() {
            return size;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MediaItem)) {
                return false;
            }
            String other = ((MediaItem) o).path;
            // Compares paths with null-safe equality, so two items with null paths are equal.
            // hashCode uses the same path, with 0 for null, so the two methods stay consistent.
            return path == null ? other == null : path.equals(other);
        }

        @Override
        public int hashCode() {
            return path == null ? 0 : path.hashCode();
        }

        @NonNull
        @Override
        public String toString() {
            return path;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the value is 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeLong(duration);
            dest.writeLong(size);
        }
    }
}
