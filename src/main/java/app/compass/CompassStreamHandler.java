/*
 * Streams the device's compass heading in degrees over a Flutter event channel. The constructor
 * picks a rotation-vector sensor and falls back to a second sensor type when the first is absent.
 * onListen registers a listener whose callback turns each rotation vector into a heading and
 * pushes it to the sink, and onCancel unregisters that listener. The last heading sent is kept in
 * a static field, so it survives across handler instances and is replayed to each new listener.
 */
package app.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.PluginRegistry;

public final class CompassStreamHandler implements EventChannel.StreamHandler {
  private final SensorManager sensorManager;
  private final Sensor sensor;
  /**
   * Scratch buffers reused by every sensor event: three orientation angles and a 3x3 rotation
   * matrix.
   */
  private final float[] orientationAngles;
  private final float[] rotationMatrix;

  private double heading;
  private SensorEventListener sensorListener;
  /**
   * Minimum change in degrees, measured against lastHeading, before a new heading is sent.
   */
  private double headingThreshold = 1;
  private static Double lastHeading = null;

  private CompassStreamHandler(Context context, int rotationSensorType, int rotationCompatSensorType) {
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    orientationAngles = new float[3];
    rotationMatrix = new float[9];
    // Presence of TYPE_ROTATION_VECTOR: OK
    Sensor rotationSensor = sensorManager.getDefaultSensor(rotationSensorType);
    // Absence of TYPE_ROTATION_VECTOR: use the fallback sensor type
    if (rotationSensor == null) {
      rotationSensor = sensorManager.getDefaultSensor(rotationCompatSensorType);
    }
    sensor = rotationSensor;
  }

  private SensorEventListener createListener(final EventChannel.EventSink sink) {
    return new SensorEventListener() {
      @Override
      public void onAccuracyChanged(Sensor sensor, int accuracy) {
      }

      @Override
      public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        // Z axis
        heading = Math.toDegrees(SensorManager.getOrientation(rotationMatrix, orientationAngles)[0]);
        // Azimuth from getOrientation lies in -180..180. Adding 360 and taking the remainder maps
        // it to 0..360, so -90 becomes 270.
        heading = (heading + 360) % 360;
        // X axis
        heading -= Math.toDegrees(SensorManager.getOrientation(rotationMatrix, orientationAngles)[2]);
        // Subtracting the roll angle can leave the value anywhere in -180..540, and the same step
        // wraps it back. For example, 270 minus a 10 degree roll gives 260.
        heading = (heading + 360) % 360;

        // Changes smaller than the threshold are dropped. The first event is sent whenever
        // lastHeading is still null.
        if (lastHeading == null || Math.abs(lastHeading - heading) >= headingThreshold) {
          lastHeading = heading;
          sink.success(heading);
        }
      }
    };
  }

  public static void register(PluginRegistry.Registrar registrar) {
    new EventChannel(registrar.messenger(), "hemanthraj/flutter_compass")
            .setStreamHandler(
                    new CompassStreamHandler(registrar.context(), Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR));
  }

  @Override
  public void onCancel(Object arguments) {
    sensorManager.unregisterListener(sensorListener);
  }

  @Override
  public void onListen(Object arguments, EventChannel.EventSink sink) {
    if (sensor != null) {
      sensorListener = createListener(sink);
      sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
      // A fresh listener at once gets the previously sent heading, before the sensor delivers
      // anything new.
      if (lastHeading != null) {
        //表示上一次的精准方向值
        sink.success(lastHeading);
      }
    } else {
      // With neither sensor type present, the stream emits a single null value instead of
      // headings.
      sink.success(null);
    }
  }
}
