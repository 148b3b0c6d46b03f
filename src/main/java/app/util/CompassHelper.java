/*
 * Turns orientation-sensor readings into a heading and applies it as the rotation of a map Marker.
 * The constructor looks up the sensor, start() registers this object as its listener and stop()
 * unregisters it, so onSensorChanged runs only between those calls. Each reading is rate-limited
 * and shifted by the screen rotation from getDisplayRotation. It is then folded into the range
 * -180 to 180 and dropped if it moved less than 3 degrees. Otherwise it is kept in currentAzimuth
 * and, when setMarker has supplied a marker, becomes the marker's angle.
 */
package app.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps.model.Marker;

public class CompassHelper implements SensorEventListener {
    private float currentAzimuth;
    private Context context;
    private long lastUpdateTime = 0;
    private final int updateIntervalMs = 100;
    private SensorManager sensorManager;
    private Sensor compassSensor;
    private Marker marker;

    public CompassHelper(Context context) {
        this.context = context;
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    /**
     * Maps the display's rotation constant to a degree offset that is added to the sensor azimuth:
     * 90, 180 or -90 for the three turned positions, and 0 otherwise.
     */
    public static int getDisplayRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90 -> {
                return 90;
            }
            case Surface.ROTATION_180 -> {
                return 180;
            }
            case Surface.ROTATION_270 -> {
                return -90;
            }
        }
        return 0;
    }

    public Marker getMarker() {
        return marker;
    }

    public void start(){
        sensorManager.registerListener(this, compassSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void stop(){
        sensorManager.unregisterListener(this, compassSensor);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The window is measured from the last accepted update, because lastUpdateTime is set only
        // at the end, so dropped readings do not restart the 100 ms wait.
        if (System.currentTimeMillis() - lastUpdateTime < updateIntervalMs) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float azimuth = event.values[0];
            azimuth = (azimuth +getDisplayRotation(context)) % 360; // 获取手机方向
            // 方位角范围转换为 -180 到 180
            if (azimuth > 180) {
                // Example: azimuth 300 with rotation 0 is still 300 after the modulo and becomes
                // -60 here; 350 with rotation 90 gives 440 % 360 = 80, which is left as is.
                azimuth -= 360;
            } else if (azimuth < -180) {
                azimuth += 360;
            }
            // The comparison is against the last accepted heading, which starts at 0 before any
            // update.
            if (Math.abs(currentAzimuth - azimuth) < 3) { // 忽略小于3度的变化
                return;
            }
            if (Float.isNaN(azimuth)) {
                azimuth = 0.0f;
            }
            currentAzimuth = azimuth;
            if (marker != null) {
                marker.setRotateAngle(360.0F - azimuth);
            }
            lastUpdateTime = System.currentTimeMillis();
        }
    }
}
