/*
 * Converts points between WGS84, GCJ-02 and BD-09 and measures great-circle distance, with every
 * pair given as [latitude, longitude] in degrees. WGS84 and GCJ-02 differ by the offset from
 * calcDelta, and points outside the isOutOfChina box pass through unchanged. BD-09 is reached from
 * GCJ-02 by a fixed shift plus small polar terms, so WGS84 and BD-09 conversions chain through
 * GCJ-02.
 */
package app.util;

import static java.lang.Math.abs;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

/**
 * 百度（BD09）、国测局（GCJ02）、84
 */
public class CoordTransform {

    private static double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * BD09是百度的经纬度坐标系，在国测局坐标系（GCJ-02）的基础上又进行了加密。
     * 注：百度坐标系统是在国测局坐标系统的基础上，通过算法加密而成。
     *
     * @param bd_lat 百度纬度坐标值
     * @param bd_lng 百度经度坐标值
     * @return gcj02坐标数组
     */
    public static double[] bd09ToGcj02(double bd_lat, double bd_lng) {
        // Subtracts the radius and angle terms at the shifted BD-09 point rather than at the
        // GCJ-02 one, so a round trip through gcj02ToBd09 is close but not exact.
        double x = bd_lng - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /**
     * 百度转经纬度
     */
    public static double[] bd09ToWgs84(double bd_lat, double bd_lng) {
        double[] gcj02 = bd09ToGcj02(bd_lat, bd_lng);
        return gcj02ToWgs84(gcj02[0], gcj02[1]);
    }

    private static double PI = 3.1415926535897932384626;
    private static double AXIS = 6378245.0;
    private static double ECCENTRICITY_SQ = 0.00669342162296594323;

    /**
     * 计算 WGS84 与 GCJ02 之间的纬度、经度偏移量
     */
    public static double[] calcDelta(double lat, double lng) {
        double[] delta = new double[2];

        // The polynomials take offsets from longitude 105 and latitude 35, and their results are
        // treated below as metres.
        double dlat = transformLat(lng - 105.0, lat - 35.0);
        double dlng = transformLng(lng - 105.0, lat - 35.0);
        double radlat = lat / 180.0 * PI;
        double magic  = sin(radlat);

        double mgcs = 1.0 - ECCENTRICITY_SQ * magic * magic;
        double sqrtmgcs = sqrt(mgcs);

        // Meridian radius of curvature times PI; dividing metres by it and multiplying by 180
        // turns the north offset into degrees of latitude.
        double cn_m1_2 = (AXIS * (1.0 - ECCENTRICITY_SQ)) / (mgcs * sqrtmgcs) * PI;
        dlat = dlat * 180.0 / cn_m1_2;

        // Prime vertical radius; together with cos(latitude) it gives metres per radian of
        // longitude, so the east offset becomes degrees.
        double cn_n = AXIS / sqrtmgcs;
        dlng = dlng * 180.0 / (cn_n * cos(radlat) * PI);

        delta[0] = dlat;
        delta[1] = dlng;

        return delta;
    }

    public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = lat1 * Math.PI / 180.0;
        double radLat2 = lat2 * Math.PI / 180.0;
        double cosProduct = cos(radLat2) * cos(radLat1);
        double t = sin(radLat2) * sin(radLat1) + cos((lng1 - lng2) * Math.PI / 180.0) * cosProduct;

        // 浮点误差可能使值略超出 acos 的定义域
        if (t > 1.0) {
            t = 1.0;
        }
        if (t < -1.0) {
            t = -1.0;
        }

        // The central angle in radians times the mean Earth radius gives metres; identical points
        // give t = 1 and 0 m.
        return Math.acos(t) * 6371000;
    }

    public static double[] gcj02ToBd09(double gg_lat, double gg_lng) {
        double x = gg_lng, y = gg_lat;
        double z = sqrt(x * x + y * y) + 0.00002 * sin(y * X_PI);
        double theta = atan2(y, x) + 0.000003 * cos(x * X_PI);
        double tempLat = z * sin(theta) + 0.006;
        double tempLon = z * cos(theta) + 0.0065;
        return new double[]{tempLat, tempLon};
    }

    /**
     * GCJ-02(火星坐标系) to WGS-84 geagle level convert
     */
    public static double[] gcj02ToWgs84(double gg_lat, double gg_lng) {
        double[] gps = new double[2];

        if (isOutOfChina(gg_lat, gg_lng)) {
            gps[0] = gg_lat;
            gps[1] = gg_lng;
            return gps;
        }

        // The offset is computed at the GCJ-02 point instead of the unknown WGS84 one, so the
        // result is approximate; gcj02ToWgs84Exact refines it.
        double[] delta = calcDelta(gg_lat, gg_lng);
        gps[0] = gg_lat - delta[0];
        gps[1] = gg_lng - delta[1];

        return gps;
    }

    /**
     * 二分逼近求精确的 WGS84 坐标，最多迭代 10000 次
     */
    public static double[] gcj02ToWgs84Exact(double gg_lat, double gg_lng) {
        // Bisects latitude and longitude separately inside a window of 0.01 degrees either side of
        // the input, mapping each midpoint forward with wgs84ToGcj02 and stopping once both errors
        // are under 1e-9 degrees.
        double initDelta = 0.01;
        double threshold = 0.000000001;
        double dLat = initDelta, dLon = initDelta;
        double mLat = gg_lat - dLat, mLon = gg_lng - dLon;
        double pLat = gg_lat + dLat, pLon = gg_lng + dLon;
        double wgsLat = gg_lat, wgsLon = gg_lng, i = 0;

        while (true) {
            wgsLat = (mLat + pLat) / 2;
            wgsLon = (mLon + pLon) / 2;
            double[] tmp = wgs84ToGcj02(wgsLat, wgsLon);
            dLat = tmp[0] - gg_lat;
            dLon = tmp[1] - gg_lng;

            if (Math.abs(dLat) < threshold && Math.abs(dLon) < threshold)
                break;

            // A forward result above the target means the midpoint is too large, so the upper
            // bound moves down; otherwise the lower bound moves up.
            if (dLat > 0) pLat = wgsLat;
            else mLat = wgsLat;
            if (dLon > 0) pLon = wgsLon;
            else mLon = wgsLon;

            // Pre-increment means the loop stops after 10001 passes if the tolerance is never met,
            // returning the last midpoint.
            if (++i > 10000) break;
        }
        return new double[]{wgsLat, wgsLon};
    }

    /**
     * 判断是否在国内，不在国内则不做偏移
     */
    public static boolean isOutOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    public static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x));
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    public static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x));
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * WGS84转百度
     */
    public static double[] wgs84ToBd09(double srcLat, double srcLng) {
        double[] data = wgs84ToGcj02(srcLat, srcLng);
        data = gcj02ToBd09(data[0], data[1]);
        return data;
    }

    public static double[] wgs84ToGcj02(double lat, double lng) {
        double[] gps = new double[2];

        if (isOutOfChina(lat, lng)) {
            gps[0] = lat;
            gps[1] = lng;
            return gps;
        }

        double[] delta = calcDelta(lat, lng);
        gps[0] = lat + delta[0];
        gps[1] = lng + delta[1];

        return gps;
    }


}
