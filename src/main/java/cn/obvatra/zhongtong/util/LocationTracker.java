/*
 * Listens to the accelerometer between start and stop, and calls the callback whenever any single
 * axis reading goes beyond the threshold. A missing sensor service or a missing accelerometer
 * makes start do nothing.
 */
package cn.obvatra.zhongtong.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇重新定位：界面可见时（start 到 stop 之间）监听加速度，摇动时通知 callback
 */
public class LocationTracker implements SensorEventListener {

    /**
     * Compared with each axis on its own, in m/s². At rest, gravity alone gives about 9.8 on one
     * axis, so only real movement passes 15.
     */
    private static final float SHAKE_THRESHOLD = 15f;

    public interface Callback {
        void onShake();
    }

    private final SensorManager sensorManager;

    private Callback callback;

    public LocationTracker(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Every event over the threshold calls onShake, so one shake can call it several times.
        if ((Math.abs(x) > SHAKE_THRESHOLD || Math.abs(y) > SHAKE_THRESHOLD || Math.abs(z) > SHAKE_THRESHOLD)
                && callback != null) {
            callback.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
