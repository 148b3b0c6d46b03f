/*
 * Map helpers: coordinate conversions (bd09ToGcj02 and its reverse), square outlines and
 * metre-to-degree scaling around a point, package-manager checks for the three map-app packages in
 * the constants, and route-planning deep links that open those apps. All methods are static and
 * share only the package-name constants. Each route opener starts an Intent limited to one package
 * with setPackage. Callers are expected to check the matching is...Installed method first, because
 * startActivity throws ActivityNotFoundException when no activity handles the Intent.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;
import com.valsarex.land.app.AppApplication;

import java.util.ArrayList;
import java.util.List;
import timber.log.Timber;

public class MapAppHelper {
    public static final String AUTONAVI_PACKAGE = "com.autonavi.minimap"; // 高德地图
    public static final String BAIDU_PACKAGE = "com.baidu.BaiduMap"; // 百度地图
    public static final String TENCENT_PACKAGE = "com.tencent.map"; // 腾讯地图

    /**
     * Shifts the point by fixed offsets, converts it to polar form, nudges the radius and angle
     * with small sine and cosine terms, and converts back. Latitude comes in first, but the result
     * has longitude at index 0 and latitude at index 1, because x is built from lon.
     */
    public static double[] bd09ToGcj02(double lat, double lon) {
        double[] gcj = new double[2];
        double pi = Math.PI * 3000.0 / 180.0;
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi);
        gcj[0] = z * Math.cos(theta);
        gcj[1] = z * Math.sin(theta);
        return gcj;
    }

    /**
     * Builds a closed five-point ring that runs clockwise with north up and starts and ends at the
     * top-left corner. roy cancels offsetx, so the longitude half-width is radius * 1e-5 degrees
     * at any latitude, and the latitude half-height is that times cos(latitude). Example: radius
     * 1000 at latitude 60 gives longitude ± 0.01 and latitude ± 0.005. A null radius fails on
     * unboxing.
     */
    public static List buildSquareCorners(LatLng latLng, Double radius) {
        ArrayList<com.amap.api.maps.model.LatLng> corners = new ArrayList<>();

        double lat = latLng.latitude;
        double lon = latLng.longitude;

        // 赤道地球周长，单位：米
        Double linelat = 40030173.59204114;

        // 计算每纬度的长度变换
        Double offsetx = 360.0 / (linelat * Math.cos(Math.PI * latLng.latitude / 180));

        // 计算经纬度
        Double offsety = 360.0 / linelat;
        Double roy = radius / (100.0 * offsetx * 1000.0);
        Double lon1 = lon - roy * offsetx;
        Double lon2 = lon + roy * offsetx;
        Double lat1 = lat + roy * offsety;
        Double lat2 = lat - roy * offsety;

        // 正方形4个角
        com.amap.api.maps.model.LatLng leftTop = new com.amap.api.maps.model.LatLng(lat1, lon1);
        com.amap.api.maps.model.LatLng rightTop = new com.amap.api.maps.model.LatLng(lat1, lon2);
        com.amap.api.maps.model.LatLng rightBottom = new com.amap.api.maps.model.LatLng(lat2, lon2);
        com.amap.api.maps.model.LatLng leftBottom = new com.amap.api.maps.model.LatLng(lat2, lon1);
        corners.add(leftTop);
        corners.add(rightTop);
        corners.add(rightBottom);
        corners.add(leftBottom);
        corners.add(leftTop);
        return corners;
    }

    /**
     * Same computation as buildSquareCorners, but it takes and returns the tencentmapsdk LatLng
     * type.
     */
    public static List buildSquareCorners2(com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng, Double radius) {
        ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng> corners = new ArrayList<>();

        double lat = latLng.latitude;
        double lon = latLng.longitude;

        // 赤道地球周长，单位：米
        Double linelat = 40030173.59204114;

        // 计算每纬度的长度变换
        Double offsetx = 360.0 / (linelat * Math.cos(Math.PI * latLng.latitude / 180));

        // 计算经纬度
        Double offsety = 360.0 / linelat;
        Double roy = radius / (100.0 * offsetx * 1000.0);
        Double lon1 = lon - roy * offsetx;
        Double lon2 = lon + roy * offsetx;
        Double lat1 = lat + roy * offsety;
        Double lat2 = lat - roy * offsety;

        // 正方形4个角
        com.tencent.tencentmap.mapsdk.maps.model.LatLng leftTop = new com.tencent.tencentmap.mapsdk.maps.model.LatLng(lat1, lon1);
        com.tencent.tencentmap.mapsdk.maps.model.LatLng rightTop = new com.tencent.tencentmap.mapsdk.maps.model.LatLng(lat1, lon2);
        com.tencent.tencentmap.mapsdk.maps.model.LatLng rightBottom = new com.tencent.tencentmap.mapsdk.maps.model.LatLng(lat2, lon2);
        com.tencent.tencentmap.mapsdk.maps.model.LatLng leftBottom = new com.tencent.tencentmap.mapsdk.maps.model.LatLng(lat2, lon1);
        corners.add(leftTop);
        corners.add(rightTop);
        corners.add(rightBottom);
        corners.add(leftBottom);
        corners.add(leftTop);
        return corners;
    }

    /**
     * Works out to radius * 40030173.59 * cos(lat) / 3.6e12. At latitude 0 a radius of 1000 gives
     * about 0.0111, and at latitude 60 about half that.
     */
    public static Double metersToDegrees(double lat, Double radius) {
        // 赤道地球周长，单位：米
        Double linelat = 40030173.59204114;
        // 计算每纬度的长度变换
        Double offsetx = 360.0 / (linelat * Math.cos(Math.PI * lat / 180));
        Double ro = radius / (100.0 * offsetx * 1000.0);
        return ro * 1e-05;
    }

    /**
     * Reverses the steps of bd09ToGcj02: it perturbs the radius and angle in the opposite
     * direction, then adds the fixed offsets. Longitude comes in first and is returned at index 0.
     */
    private static double[] gcj02ToBd09(double lon, double lat) {
        double[] bd = new double[2];
        double pi = Math.PI * 3000.0 / 180.0;
        double x = lon, y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * pi);
        bd[0] = z * Math.cos(theta) + 0.0065;
        bd[1] = z * Math.sin(theta) + 0.006;
        return bd;
    }

    /**
     * Collects the package of every activity listed in the launcher, so a package with several
     * launcher activities appears more than once. Each entry is also logged with its label at
     * error level.
     */
    public static List<String> getLauncherPackages(Context context) {
        List<String> apps = new ArrayList<>();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        for (ResolveInfo resolveInfo : appList) {
            ActivityInfo info = resolveInfo.activityInfo;
            apps.add(info.applicationInfo.packageName);
            Timber.e(info.applicationInfo.packageName+getAppLabel(info.applicationInfo.packageName,context));
        }
        return apps;
    }

    public static String getAppLabel(String pkg, Context context) {
        // Stays an empty string when the package is not found.
        String appName = "";
        PackageManager packageManager = context.getPackageManager();

        try {
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(pkg, 0);
            if (applicationInfo != null) {
                appName = packageManager.getApplicationLabel(applicationInfo).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appName;
    }

    public static boolean isBaiduMapInstalled() {
        return isAppDataDirPresent(BAIDU_PACKAGE);
    }

    public static boolean isAmapInstalled() {
        return isAppDataDirPresent(AUTONAVI_PACKAGE);
    }

    /**
     * Concatenates the label of every installed package, one per line. A label whose package name
     * contains lower-case "map" ends with a line of equals signs instead of a plain newline.
     */
    public static String getInstalledAppLabels(Context context){
        PackageManager pm = context.getPackageManager();
        String names ="";
        for (PackageInfo packageInfo : pm
                .getInstalledPackages(0)) {
            boolean maps= packageInfo.applicationInfo
                    .packageName.contains("map");
            names += pm.getApplicationLabel(packageInfo.applicationInfo)+(maps?"============\n":"\n");
        }
        // Called only for its logging; the returned list is discarded.
        getLauncherPackages(context);
        return names;
    }

    /**
     * Scans all installed packages in turn, comparing exact package names.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfos) {
            if (packageInfo.packageName.equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Asks for the one package directly and returns false when NameNotFoundException is thrown.
     */
    public static boolean isPackageInfoAvailable(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo=null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo !=null;
    }

    // 通过包管理器查询来判断是否安装
    private static boolean isAppDataDirPresent(String packageName) {
        // Other apps' data directories are hidden from this process, so the package manager is
        // asked; it sees the packages that the manifest's <queries> names.
        return isPackageInfoAvailable(AppApplication.getApplication(), packageName);
    }

    /**
     * True when FLAG_SYSTEM is set in the flags of the activity's application.
     */
    public static boolean isSystemApp(ResolveInfo info) {
        return (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean isTencentMapInstalled() {
        return isAppDataDirPresent(TENCENT_PACKAGE);
    }

    /**
     * Coordinates go into the link unchanged and are declared gcj02 in coord_type. The origin is
     * added only when startLat is non-zero, so a start latitude of exactly 0 counts as no start.
     * Names are appended as given.
     */
    public static void openBaiduMapRoute(Context context, double startLat, double startLon, String startName, double endLat, double endLon, String endName) {
        StringBuilder uriBuilder = new StringBuilder("baidumap://map/direction?mode=driving&coord_type=gcj02&");
        uriBuilder.append("src=andr.baidu.openAPIdemo&");

        if (startLat!=0) {
            uriBuilder.append("origin=latlng:");
            uriBuilder.append(startLat);
            uriBuilder.append(",");
            uriBuilder.append(startLon);
            uriBuilder.append("|name:");
            uriBuilder.append(startName);
        }

        uriBuilder.append("&destination=latlng:");
        uriBuilder.append(endLat);
        uriBuilder.append(",");
        uriBuilder.append(endLon);
        uriBuilder.append("|name:");
        uriBuilder.append(endName);

        String url = uriBuilder.toString();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(BAIDU_PACKAGE);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Uses the same zero-latitude rule for the start. The start block uses sname, slat and slon,
     * the destination uses dlat, dlon and dname, and the fixed dev=0 and t=0 parameters come last.
     */
    public static void openAmapRoute(Context context, double startLat, double startLon, String startName, double endLat, double endLon, String endName) {
        StringBuilder uriBuilder = new StringBuilder("amapuri://route/plan?");

        if (startLat!=0) {
            uriBuilder.append("sname=");
            uriBuilder.append(startName);
            uriBuilder.append("&slat=");
            uriBuilder.append(startLat);
            uriBuilder.append("&slon=");
            uriBuilder.append(startLon);
        }
        uriBuilder.append("&dlat=");
        uriBuilder.append(endLat);
        uriBuilder.append("&dlon=");
        uriBuilder.append(endLon);
        uriBuilder.append("&dname=");
        uriBuilder.append(endName);
        uriBuilder.append("&dev=0");
        uriBuilder.append("&t=0");

        String url = uriBuilder.toString();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(AUTONAVI_PACKAGE);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * The fixed drive type, policy 0 and referer come first. from and fromcoord follow only for a
     * non-zero start latitude, then to and tocoord, with latitude before longitude.
     */
    public static void openQqMapRoute(Context context, double startLat, double startLon, String startName, double endLat, double endLon, String endName) {
        StringBuilder uriBuilder = new StringBuilder("qqmap://map/routeplan?type=drive&policy=0&referer=YOUR_REFERER");
        if (startLat!=0) {
            uriBuilder.append("&from=");
            uriBuilder.append(startName);
            uriBuilder.append("&fromcoord=");
            uriBuilder.append(startLat);
            uriBuilder.append(",");
            uriBuilder.append(startLon);
        }

        uriBuilder.append("&to=");
        uriBuilder.append(endName);
        uriBuilder.append("&tocoord=");
        uriBuilder.append(endLat);
        uriBuilder.append(",");
        uriBuilder.append(endLon);

        String url = uriBuilder.toString();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(TENCENT_PACKAGE);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
}
