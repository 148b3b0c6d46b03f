package tools.common.io.file;

import java.io.File;

/**
 * File helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes the file or the folder with everything in it; a missing path is left as it is.
     *
     * @return whether nothing is left at the path
     */
    public static boolean delete(String path) {
        if (path == null) {
            return true;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles gives null for a plain file or a missing path, so only folders recurse.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // A path that is already gone counts as deleted. A child left behind makes the folder's
        // own delete fail.
        return file.delete() || !file.exists();
    }
}
