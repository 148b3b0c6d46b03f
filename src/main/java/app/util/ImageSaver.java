/*
 * Static helpers that read bundled assets and write bitmaps to storage; they share no state.
 * Bitmaps are written as JPEG at quality 80, either into the app's external files directory or
 * into DCIM/temp. From Android 10 the DCIM/temp copy goes through MediaStore, and before that
 * through a direct file path. I/O errors are printed and swallowed, so the save methods return
 * their path even when the write failed.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import timber.log.Timber;

/**
 * 图片保存工具类
 */

public class ImageSaver {
    /**
     * Returns the whole asset as one array sized from available(), or null when the asset cannot
     * be opened.
     */
    public static byte[] readAssetBytes(Context context, String filePath) {
        InputStream is = null;
        byte[] bytes = null;
        try {
            is = context.getResources().getAssets().open(filePath);
            bytes = new byte[is.available()];
            is.read(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    public static String getFileName(String filePath) {
        // Returns the text after the last '/', or the whole string when there is none, since
        // lastIndexOf then gives -1 and the substring starts at 0; for example "a/b/c.png" gives
        // "c.png".
        return filePath.substring(filePath.lastIndexOf("/") + 1);
    }


    /**
     * Copies the asset styleMap/style.data to data/style.data under the external storage root,
     * creating the data folder first when it is missing.
     */
    public static void copyStyleDataFromAssets(Context context) {
        File dataLocalFolder = null;
        try {
            dataLocalFolder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "data");
            if (!dataLocalFolder.exists()) {
                dataLocalFolder.mkdir();
            }
            File dataLocalFile = new File(dataLocalFolder.getAbsoluteFile(),
                    "style.data");
            // An existing copy is never overwritten, so a changed asset reaches the device only
            // after that file has been removed.
            if (dataLocalFile.exists()) {
                return;
            }
            InputStream is = context.getResources().getAssets().open("styleMap/style.data");
            dataLocalFile.createNewFile();

            FileOutputStream fos = new FileOutputStream(dataLocalFile);
            byte[] buffer = new byte[1024];
            int len = 0;
            // Streams the asset in 1 KB chunks until read returns -1 at the end.
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Writes into the root of getExternalFilesDir(""), replacing any file with the same name.
     * Returns the absolute path built before the write.
     */
    public static String saveBitmapToAppDir(String fileName, Bitmap bitmap, Context context) {
        Timber.d("Save BitmapReady to save picture");


        File saveDir = context.getExternalFilesDir("");
        String filePathStr = saveDir.getAbsolutePath();
        File filePath = new File(filePathStr, fileName);
        try {
            // 获取本地图片输出流
            FileOutputStream fos = new FileOutputStream(filePath);
            // 把位图输出到指定的文件中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();//关闭输出流
            Timber.d(filePath.getPath() + "Save Bitmap The picture is save to your phone!" + "    " + filePath.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath.getAbsolutePath();
    }

    /**
     * 保存图片文件
     *
     */

    public static String saveBitmapToGallery(String fileName, Bitmap bitmap, Context context) {
        Timber.d("Save BitmapReady to save picture");
        File dirFile = null;
        Uri insertUri = null;

        // From Android 10 a row is inserted into MediaStore with the display name and a DCIM/temp
        // relative path, and the content Uri it returns is the one written to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //android10以上通过MediaStore保存
            //设置保存参数到ContentValues中
            ContentValues contentValues = new ContentValues();
            //设置文件名
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);

            //android Q中不再使用DATA字段，图片存储路径保存到RELATIVE_PATH
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "temp");

            insertUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
        } else {
            dirFile = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "temp");
            // A plain file sitting at the folder's path is deleted first so that mkdirs can create
            // the directory in its place.
            if (!dirFile.isDirectory())// 检测是否为文件夹
                dirFile.delete();// 不是文件夹则删除

            if (!dirFile.exists())
                dirFile.mkdirs();//创建文件夹

            insertUri = Uri.fromFile(new File(dirFile, fileName));
        }
        // The path is resolved from the Uri before the bitmap is written, and both the write and
        // the returned path come from this same Uri.
        String path = ImageUtils.getRealPathFromUri(context, insertUri);


        File destFile = new File(path);
        try {
            // 获取本地图片输出流
            OutputStream fos = context.getContentResolver().openOutputStream(insertUri);
            // 把位图输出到指定的文件中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();//关闭输出流
            Timber.d("Save Bitmap The picture is save to your phone!" + "    " + destFile.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return destFile.getPath();
    }

}
