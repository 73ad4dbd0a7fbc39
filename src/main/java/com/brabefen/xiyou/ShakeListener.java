/*
 * Turns accelerometer readings into shake callbacks. start registers at game rate for the default
 * accelerometer, or does nothing if the device has none. Each reading is compared with the one
 * before it, and a jump larger than SHAKE_THRESHOLD calls the listener set through
 * setOnShakeListener. stop unregisters this listener from every sensor.
 */
package com.brabefen.xiyou;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeListener implements SensorEventListener {
	// 两次检测之间加速度变化超过此值即视为摇晃
	public static final float SHAKE_THRESHOLD = 15f;

	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX, lastY, lastZ;

	public interface OnShakeListener {
		public void onShake();
	}

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void start() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
		// Straight-line distance between two readings. The previous reading starts at 0,0,0, so a
		// resting first reading of (0,0,9.8) gives 9.8, which is below 15 and raises no shake.
		boolean shaken = Math.sqrt(dx * dx + dy * dy + dz * dz) > SHAKE_THRESHOLD;
		// Stored even when the reading counted as a shake, so each reading is measured only
		// against the one just before it.
		lastX = x;
		lastY = y;
		lastZ = z;
		if (shaken && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
