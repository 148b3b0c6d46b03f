/*
 * Unit conversions between dp, sp and pixels, a location-service check that prompts the user to
 * open settings, and distance labels in metres or kilometres. The conversions scale by the display
 * density and add 0.5 before truncating, which rounds positive values to the nearest integer.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.text.DecimalFormat;

import app.ui.dialog.ConfirmDialog;
import base.BaseDialog;

public class LocationUtils {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // At density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);

    }

    /**
     * 检测位置服务是否启用
     */
    public static boolean checkLocationEnabled(final Context context) {
        LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean enableGps = mgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean enableLbs = mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The dialog is shown only when both GPS and network providers are off; the method returns
        // false at once without waiting for the user's choice.
        if (!enableGps && !enableLbs) {
            final Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // NEW_TASK lets the settings screen start from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ConfirmDialog.Builder confirmDialog = new ConfirmDialog.Builder(context).setTitle("开启位置服务").setMessage("需要位置服务来开启!")
                    .setCancelText("取消").setConfirmText("去开启").setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            try {
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                // Falls back to the general settings screen when no activity
                                // handles the location settings action.
                                intent.setAction(Settings.ACTION_SETTINGS);
                                try {
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
            confirmDialog.show();
            return false;
        }
        return true;
    }

    public static String formatDistance(double distance){
        // Metres are truncated: 0.9 gives 0 and the own-location label, 999.9 gives 999m, and
        // 1234.5 becomes 1.23km through the two-decimal format.
        int d = (int) distance;
        if (d < 1000){
            return d==0 ? "我的位置" : d+"m";
        }else {
            String s = new DecimalFormat("0.00").format(distance / 1000);
            return s + "km";
        }
    }

    public static String formatDistance(LatLng userLatLng, LatLng deviceLatLng){
        // Straight-line distance between the two points in metres, then labelled like the overload
        // above.
        float distance = AMapUtils.calculateLineDistance(userLatLng, deviceLatLng);
        int d = (int) distance;
        if (d < 1000){
            return d==0 ? "我的位置" : d+"m";
        }else {
            String s = new DecimalFormat("0.00").format(distance / 1000);
            return s + "km";
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp 字体固定不可拉伸
     */
    public static int pxToSp(Context context, float pxValue) {
        // scaledDensity includes the user's font-size setting, so sp values follow it.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px 防止字体大小被拉伸
     */
    public static int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
