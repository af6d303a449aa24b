/*
 * Turns accelerometer readings into a screen rotation angle from 0 to 359 degrees, or
 * ORIENTATION_UNKNOWN, and passes each result to the registered OnOrientationListener. The
 * constructor looks up the sensor service and the accelerometer through the activity.
 * registerListener then starts delivery at the normal rate, and unregisterListener stops it.
 * setOnOrientationListener must be called before readings arrive, because onSensorChanged calls
 * the listener without a null check.
 */
package com.ixvovo.confmodule.listener;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.ref.WeakReference;

/**
 * 摄像头自适应方向监听器
 */
public class OrientationListener implements SensorEventListener {

    private static final int DATA_X = 0;
    private static final int DATA_Y = 1;
    private static final int DATA_Z = 2;
    public static final int ORIENTATION_UNKNOWN = -1;
    private static final String TAG = "OrientationListener";
    private WeakReference<Activity> mContext;
    private SensorManager mSensorManager;
    private Sensor sensor;
    private OnOrientationListener mOnOrientationListener;


    private void start() {
        // This runs only from the constructor, while the caller still holds the activity, so get()
        // returns it here.
        mSensorManager = (SensorManager) mContext.get().getSystemService(Context.SENSOR_SERVICE);
        sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void registerListener() {
        // Registration is skipped when the device reports no default accelerometer.
        if (mSensorManager != null && sensor != null) {
            // 注册listener，第一个参数是listener，第二个是传感器类型，第三个是延迟类型
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregisterListener() {
        mSensorManager.unregisterListener(this);
    }

    public OrientationListener(Activity context) {
        mContext = new WeakReference<>(context);
        start();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float X = -event.values[DATA_X];
        float Y = -event.values[DATA_Y];
        float Z = -event.values[DATA_Z];
        float magnitude = X * X + Y * Y;
        // Don't trust the angle if the magnitude is small compared to the z value
        int orientation = ORIENTATION_UNKNOWN;
        // An angle is computed only when four times the horizontal magnitude squared reaches Z
        // squared, which means the device is tilted about 26.6 degrees or more from flat. Below
        // that, ORIENTATION_UNKNOWN is reported.
        if (magnitude * 4 >= Z * Z) {
            // 屏幕旋转时
            float oneEightyOverPi = 57.29577957855f;
            // The constant is 180 divided by pi, which turns the radians from atan2 into degrees.
            float angle = (float) Math.atan2(-Y, X) * oneEightyOverPi;
            // Upright with Y = -9.8 and X = 0 gives an angle of atan2(9.8, 0) = 90, so the
            // orientation is 0. With X = 9.8 and Y = 0 the angle is 0, so the orientation is 90.
            orientation = 90 - Math.round(angle);
            // normalize to 0 - 359 range
            while (orientation >= 360) {
                orientation -= 360;
            }
            // atan2 yields -180 to 180, so the raw result spans -90 to 270. For example, -90
            // becomes 270.
            while (orientation < 0) {
                orientation += 360;
            }
        }
        mOnOrientationListener.onOrientationChanged(orientation);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnOrientationListener {
        void onOrientationChanged(int orientation);
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        mOnOrientationListener = onOrientationListener;
    }

}
