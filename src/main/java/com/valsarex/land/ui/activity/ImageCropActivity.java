/*
 * Crops an image off the main thread and reports back through a result callback. start packs the
 * path and ratio into the intent and turns the returned result into one OnCropListener call;
 * initData runs crop on the thread pool and posts the finished intent back to set the result and
 * close the screen.
 */
package com.valsarex.land.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import co.valsarex.land.R;

import app.base.BaseActivity;
import app.manager.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 裁剪图片: cuts the centred part of ratio cropRatioX:cropRatioY out of the source image and
 * writes it as a JPEG into the app's cache "pictures" folder. The result carries the file's Uri
 * and name; a source that cannot be read or a file that cannot be written ends in an error.
 */
public class ImageCropActivity extends BaseActivity {

    private static final String INTENT_KEY_IN_SOURCE_IMAGE_PATH = "imagePath";
    private static final String INTENT_KEY_IN_CROP_RATIO_X = "cropRatioX";
    private static final String INTENT_KEY_IN_CROP_RATIO_Y = "cropRatioY";
    private static final String INTENT_KEY_OUT_FILE_URI = "fileUri";
    private static final String INTENT_KEY_OUT_FILE_NAME = "fileName";
    private static final String INTENT_KEY_OUT_ERROR = "error";

    /**
     * Distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so a failed crop can be told apart
     * from a screen closed with no result.
     */
    private static final int RESULT_ERROR = -2;

    public static void start(BaseActivity activity, File file, int cropRatioX, int cropRatioY, OnCropListener listener) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(INTENT_KEY_IN_SOURCE_IMAGE_PATH, file.toString());
        intent.putExtra(INTENT_KEY_IN_CROP_RATIO_X, cropRatioX);
        intent.putExtra(INTENT_KEY_IN_CROP_RATIO_Y, cropRatioY);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            // Success needs both RESULT_OK and data; a screen closed without a result has no data
            // and reports 取消了, while an error result passes on its message.
            if (resultCode == Activity.RESULT_OK && data != null) {
                listener.onSucceed(data.getParcelableExtra(INTENT_KEY_OUT_FILE_URI), data.getStringExtra(INTENT_KEY_OUT_FILE_NAME));
            } else {
                listener.onError(data == null ? "取消了" : data.getStringExtra(INTENT_KEY_OUT_ERROR));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_crop_activity;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        String sourcePath = getString(INTENT_KEY_IN_SOURCE_IMAGE_PATH);
        int ratioX = getInt(INTENT_KEY_IN_CROP_RATIO_X);
        int ratioY = getInt(INTENT_KEY_IN_CROP_RATIO_Y);
        // Decoding and writing the bitmap happen on a pool thread; setResult and finish are posted
        // back to run on the UI thread.
        ThreadPool.getExecutor().execute(() -> {
            Intent result = crop(sourcePath, ratioX, ratioY);
            post(() -> {
                // The file Uri extra alone decides success, because crop adds it only on the path
                // that wrote the file.
                setResult(result.hasExtra(INTENT_KEY_OUT_FILE_URI) ? RESULT_OK : RESULT_ERROR, result);
                finish();
            });
        });
    }

    /**
     * Crops and writes the image; the returned intent holds either the file's Uri and name or
     * the error.
     */
    private Intent crop(String sourcePath, int ratioX, int ratioY) {
        Intent result = new Intent();
        Bitmap source = BitmapFactory.decodeFile(sourcePath);
        if (source == null) {
            return result.putExtra(INTENT_KEY_OUT_ERROR, "无法读取图片：" + sourcePath);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        // Compares width/height with ratioX/ratioY by cross-multiplying in long, so large sizes
        // can't overflow. For 1080x1920 at 16:9, 9720 is not above 30720, so the width stays 1080
        // and the height becomes 1080*9/16 = 607, rounded down.
        if ((long) width * ratioY > (long) height * ratioX) {
            cropWidth = height * ratioX / ratioY;
        } else {
            cropHeight = width * ratioY / ratioX;
        }
        // The offsets centre the cut: in that example, (1920 - 607) / 2 = 656 pixels are left
        // above it.
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);

        File folder = new File(getCacheDir(), "pictures");
        // The return value is ignored; if the folder is still missing, opening the stream throws
        // and the error path is taken.
        folder.mkdirs();
        // Names are unique only to the second, so two crops in the same second write to the same
        // file.
        String fileName = "CROP_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        File file = new File(folder, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // The message may be null, and it then reaches onError as the details.
            return result.putExtra(INTENT_KEY_OUT_ERROR, e.getMessage());
        }
        return result.putExtra(INTENT_KEY_OUT_FILE_URI, Uri.fromFile(file)).putExtra(INTENT_KEY_OUT_FILE_NAME, fileName);
    }

    /**
     * The answer of the crop: the written file, or what went wrong.
     */
    public interface OnCropListener {

        void onSucceed(Uri fileUri, String fileName);

        void onError(String details);
    }
}
