/*
 * Robolectric tests that boot MainActivity, subscribe to the compass event channel through its
 * Dart executor, and feed fake rotation-vector readings through the shadow sensor manager. They
 * check that small turns are held back while larger ones are sent, that a later listener first
 * receives the last heading, and that a device without the sensor gets a single null event.
 */
package app.compass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.ea.flutter_app.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The compass plugin's event channel, registered by the start. */
@RunWith(RobolectricTestRunner.class)
public class CompassStreamHandlerTest {
  private static final String CHANNEL = "hemanthraj/flutter_compass";
  private final ShadowSensorManager sensors = shadowOf((SensorManager)
    RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
  private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
  private final List<Object> events = new ArrayList<>();

  @Before
  public void setUp() {
    // lastHeading is static, so it outlives the activity; without clearing it, a listener in one
    // test would start with the heading left by an earlier test.
    ReflectionHelpers.setStaticField(CompassStreamHandler.class, "lastHeading", null);
  }

  private DartExecutor start() {
    return Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
  }

  /** A rotation about the vertical axis by the given degrees. */
  private void turn(double degrees) {
    // A rotation by θ about the z axis is the quaternion (0, 0, sin θ/2, cos θ/2); for example,
    // -90° gives half = -π/4 and values (0, 0, -0.707, 0.707).
    double half = Math.toRadians(degrees) / 2;
    sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
      .setSensor(sensor).setValues(new float[]{0, 0, (float) Math.sin(half), (float) Math.cos(half)}).build());
  }

  @Test
  public void headingsStreamOnChangesOfOneDegree() {
    sensors.addSensor(sensor);
    DartExecutor dart = start();
    dart.listen(CHANNEL, events::add);

    // A turn of -90 comes out as heading 90, the opposite sign. -90.5 is only half a degree away
    // and sends nothing. -100 is ten degrees away and sends 100.
    turn(-90);
    turn(-90.5);
    turn(-100);
    assertEquals(2, events.size());
    assertEquals(90, (double) events.get(0), 0.01);
    assertEquals(100, (double) events.get(1), 0.01);

    List<Object> later = new ArrayList<>();
    // A second listener receives the last heading at once, without a new sensor event.
    dart.listen(CHANNEL, later::add);
    assertEquals(100, (double) later.get(0), 0.01);
  }

  @Test
  public void noRotationSensorSendsOneNull() {
    // No sensor was added here, so the device has no rotation-vector sensor and the only event is
    // a null.
    start().listen(CHANNEL, events::add);
    assertEquals(Arrays.asList((Object) null), events);
  }
}
