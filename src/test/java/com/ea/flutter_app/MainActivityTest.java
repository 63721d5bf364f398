package com.ea.flutter_app;

import static org.junit.Assert.assertEquals;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void backDesktopRepliesTrue() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    DartExecutor dart = activity.getFlutterEngine().getDartExecutor();

    assertEquals(true, dart.invokeMethod("back/desktop", "backDesktop", null));
    assertEquals(DartExecutor.NO_REPLY, dart.invokeMethod("back/desktop", "other", null));
  }
}
