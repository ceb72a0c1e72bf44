/*
 * Forwards TalkingData's sensor registrations unless the sensor is an accelerometer and
 * AccelerometerBridge reports "com.tendcloud.tenddata" as disabled.
 */
package com.safedk.android.internal.partials;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.safedk.android.utils.Logger;

public class TalkingDataAccelerometerBridge {

    public static boolean sensorManagerRegisterListener(final SensorManager sensorManager, final SensorEventListener sensorEventListener, final Sensor sensor, final int samplingPeriodUs) {
        Logger.d("TalkingDataAccelerometer|SafeDK: Partial-Accelerometer> Lcom/safedk/android/internal/partials/TalkingDataAccelerometerBridge;->sensorManagerRegisterListener(Landroid/hardware/SensorManager;Landroid/hardware/SensorEventListener;Landroid/hardware/Sensor;I)Z");
        // Only accelerometers are held to the check: a gyroscope, for example, satisfies the
        // second condition and is registered even while the package is disabled.
        if (AccelerometerBridge.isAccelerometerEnabled("com.tendcloud.tenddata") || !AccelerometerBridge.isSensorAccelerometer(sensor)) {
            return sensorManager.registerListener(sensorEventListener, sensor, samplingPeriodUs);
        }
        // false is the same value registerListener returns on failure, and no listener is
        // attached.
        return false;
    }
}
