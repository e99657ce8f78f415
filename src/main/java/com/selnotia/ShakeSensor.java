/*
 * Watches the accelerometer and calls the listener's shakeNow whenever total acceleration, minus
 * gravity, goes above SHAKE_THRESHOLD. The owner calls register and unregister. LbbsBaseActivity
 * does this in onResume and onPause, so the sensor only runs while the screen is in front.
 */
package com.selnotia;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and calls shakeNow when the acceleration beyond gravity passes
 * SHAKE_THRESHOLD.
 */
public class ShakeSensor implements SensorEventListener {
    public interface OnShakeListener {
        void shakeNow();
    }

    /**
     * Static and not final, so changing it changes the threshold for every ShakeSensor.
     */
    public static float SHAKE_THRESHOLD = 12f;

    final SensorManager sensorManager;
    final OnShakeListener listener;

    public ShakeSensor(Context context, OnShakeListener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    public void register() {
        // On a device without an accelerometer nothing is registered, and shakeNow is never
        // called.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // At rest the magnitude is about 9.81, so the difference is near 0. The vector must exceed
        // about 21.8 m/s² to pass 12. Every event over the line calls shakeNow, so one shake can
        // call it several times.
        if (Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH > SHAKE_THRESHOLD) {
            listener.shakeNow();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
