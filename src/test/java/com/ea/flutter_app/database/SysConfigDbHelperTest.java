/*
 * Checks SysConfigDbHelper's key-value rows in time_eye.db: known keys start as empty strings,
 * saving a known key changes one row, an unknown key is neither saved nor found, and a value with
 * quotes survives being read back through a new helper.
 */
package com.ea.flutter_app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SysConfigDbHelperTest {

  @Test
  public void configRowsRoundTrip() {
    SysConfigDbHelper store = new SysConfigDbHelper(RuntimeEnvironment.getApplication(), "time_eye.db");
    assertEquals("", store.getConfig("alarmClockCfg"));
    assertEquals("", store.getConfig("latestAlarmClock"));

    assertEquals(1, store.saveConfig("latestAlarmClock", "{\"id\":\"it's 1\"}"));
    // Saving only updates existing rows: an unknown key changes 0 rows and reads back as null.
    assertEquals(0, store.saveConfig("unknown", "x"));
    assertNull(store.getConfig("unknown"));
    assertEquals("{\"id\":\"it's 1\"}", new SysConfigDbHelper(RuntimeEnvironment.getApplication(), "time_eye.db").getConfig("latestAlarmClock"));
  }
}
