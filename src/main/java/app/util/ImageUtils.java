/*
 * Bitmap and image-view helpers: drawing a circular crop with a corner badge, resolving a content
 * URI to a file path, loading images through ImageLoaderFacade with crop transforms and fallback
 * drawables, choosing head-icon state, and expanding relative image paths. toCircleBitmap passes
 * its result to addCornerBadge. Every loader returns at once except loadBitmapSync, which blocks
 * until the bitmap arrives.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import co.valsarex.land.R;

import java.util.concurrent.ExecutionException;

import image.glide.ImageLoaderFacade;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import timber.log.Timber;

public class ImageUtils {


    /**
     * 生成圆形目标图片
     */
    public static Bitmap toCircleBitmap(Context context, Bitmap bitmap) {

        // The width serves as the circle's diameter, so a taller bitmap keeps only its top square
        // inside the circle, and a wider one has the circle clipped at the bottom.
        int diameter = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 新建输出位图
        Bitmap.Config outpuConfig = Bitmap.Config.ARGB_8888;
        Bitmap outputBmp = Bitmap.createBitmap(diameter, height, outpuConfig);
        Canvas canvas = new Canvas(outputBmp);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, diameter, height);

        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);
        // SRC_IN keeps bitmap pixels only where the circle already has alpha, leaving the rest
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        canvas.drawBitmap(bitmap, rect, rect, paint);

        return addCornerBadge(context, outputBmp);

    }

    /**
     * 添加角标圆点
     */
    public static Bitmap addCornerBadge(Context context, Bitmap bitmap){

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap.Config outpuConfig = Bitmap.Config.ARGB_8888;
        Bitmap outputBmp = Bitmap.createBitmap(width, height, outpuConfig);
        Canvas canvas = new Canvas(outputBmp);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);

        paint.setColor(0xff66aaff);

        // Integer division runs first, so size is 15 px per whole 100 px of width: 250 gives 30,
        // and anything under 100 gives 0 and no visible dot.
        float size = width / 100 * 15;
        System.out.println(width + "=====" + height + "=====" + size + "=====" + LocationUtils.dpToPx(context, 10f));
        // Centring at (width - size, size) with radius size makes the dot touch the top and right
        // edges.
        canvas.drawCircle(width - size, size, size, paint);
        // 在Canvas上画的覆盖在上层，和Xfermode有关系
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        // With DST_OVER the image is painted behind the dot already on the canvas.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return outputBmp;
    }

    /**
     * 通过uri 查询对应的图片资源路径
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        String path = null;
        Cursor cursor = null;
        try {
            // File URIs carry the path directly; other schemes are looked up in the MediaStore
            // DATA column.
            if ("file".equalsIgnoreCase(contentUri.getScheme())) {
                return contentUri.getPath();
            } else {
                Timber.e("getRealPathFromUri: " + contentUri);
                String[] proj = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
                if (null != cursor && cursor.getColumnCount() > 0) {
                    // If the cursor has no rows, moveToFirst fails and getString throws, which the
                    // catch turns into an empty string; a null DATA value is returned as null.
                    cursor.moveToFirst();
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(column_index);
                    Timber.e("getRealPathFromUri: column_index=" + column_index + ", path=" + path);
                } else {
                    Timber.e("getRealPathFromUri: invalid cursor=" + cursor + ", contentUri=" + contentUri);
                    return "";
                }
            }
            return path;
        } catch (Exception e) {
            Timber.e("getRealPathFromUri failed: " + e + ", contentUri=" + contentUri);
            return "";
        } finally {
            // Runs on every return path, including the early ones, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void loadImage(Context context, String url, ImageView imageView){
        ImageLoaderFacade.with(context)
                .load(url)
                .into(imageView);
    }

    public static void loadCircleImage(Context context, int drawableRes, ImageView imageView){
        // CenterCrop fills a square first so that CircleCrop cuts a full circle; the default head
        // image shows when loading fails.
        ImageLoaderFacade.with(context)
                .load(drawableRes)
                .error(R.mipmap.icon_default_head)
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new CircleCrop()))
                .into(imageView);
    }

    public static void loadCircleImageUrl(Context context, String url, ImageView imageView){
        ImageLoaderFacade.with(context)
                .load(url)
                .error(R.mipmap.icon_default_head)
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new CircleCrop()))
                .into(imageView);
    }

    public static Bitmap loadBitmapSync(Context context, String url){
        try {
            // Blocks the calling thread until a 500 x 500 centre-cropped bitmap is ready; failure
            // or interruption yields null.
            return ImageLoaderFacade.with(context)
                    .asBitmap()
                    .load(url)
                    .error(R.mipmap.icon_default_head)
                    .centerCrop()
                    .into(500, 500)
                    .get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void loadLocationIcon(Context context, String logoUrl, ImageView imageView){
        ImageLoaderFacade.with(context)
                .load(logoUrl)
                .error(R.mipmap.icon_location_white)
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new CircleCrop()))
                .into(imageView);
    }

    public static void loadRoundedCorners(Context context, String url, ImageView imageView){
        // The dimension is already in pixels and is truncated to int for the corner radius.
        int radius = (int)context.getResources().getDimension(R.dimen.dp_20);
        ImageLoaderFacade.with(context)
                .load(url)
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(radius)))
                .into(imageView);
    }

    public static void setHeadIcon(ImageView imageView, int workState){
        // State 3 hides the icon but keeps its layout space; 1 shows red and every other value
        // shows gray.
        if (workState == 3){
            imageView.setVisibility(View.INVISIBLE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(workState == 1 ? R.mipmap.icon_head_red : R.mipmap.icon_head_gray);
    }

    public static void setHeadIconState(ImageView imageView, boolean isEnableRealNameAuthentication, boolean isAuthentication){
        if (!isAuthentication){ //认证未通过
            imageView.setVisibility(View.INVISIBLE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // Red when real-name authentication is enabled, gray otherwise; reached only once
        // authenticated.
        imageView.setImageResource(isEnableRealNameAuthentication ? R.mipmap.icon_head_red : R.mipmap.icon_head_gray);
    }

    /**
     * 获取图片完整url
     */
    public static String toFullUrl(String path){
        if (TextUtils.isEmpty(path)){
            return "";
        }
        // Any value beginning with http, including https, is already absolute.
        if (path.startsWith("http")){
            return path;
        }
        // Paths starting with profile go under the API base and all others under the media base,
        // so img/a.png becomes the media base followed by img/a.png.
        return (path.startsWith("profile") ? "https://api.example/sp-api/" : "https://media.example/")+path;
    }
}
