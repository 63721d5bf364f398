/*
 * Robolectric tests of the alarm home-screen widget, run with a shadow AppWidgetManager that
 * behaves like a launcher. The provider is driven through widget creation and broadcast intents.
 * Results are read from the views the shadow inflates, from started activities and from
 * notification id 1. The tests check that every instance shows the next alarm with a shortened
 * title, that both the header and the info line open MainActivity, and that only the enable
 * broadcast forces the notification to be posted again.
 */
package com.ea.flutter_app;

import static com.ea.flutter_app.TestSupport.alarm;
import static com.ea.flutter_app.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ea.flutter_app.common.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmClockAppWidgetTest.WidgetHost.class)
public class AlarmClockAppWidgetTest {
  /**
   * The home screen, as on a device: an update by provider reaches every instance, a full update
   * rebuilds the views and a partial one changes them.
   */
  @Implements(AppWidgetManager.class)
  public static class WidgetHost extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
      // An update addressed to a provider is turned into one for all of its instance ids, so every
      // instance receives the views.
      updateAppWidget(getAppWidgetIds(provider), views);
    }

    @Implementation
    protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
      // A partial update edits what is already shown: reapply runs the RemoteViews actions on each
      // instance's existing view instead of inflating a new one.
      for (int id : appWidgetIds) {
        views.reapply(context(), getViewFor(id));
      }
    }
  }

  private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context()));
  private final NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
  private final ShadowNotificationManager notifications = shadowOf(manager);

  @Before
  public void setUp() {
    TestSupport.resetSingletons();
    // Full updates inflate fresh views, while partial updates still edit views in place through
    // WidgetHost.
    widgets.setAlwaysRecreateViewsDuringUpdate(true);
  }

  @Test
  public void widgetsShowTheNextAlarmAndOpenTheApp() {
    Date inOneHour = DateUtil.addHours(new Date(), 1);
    TestSupport.saveAlarms(alarm("7", "早起晨跑锻炼", inOneHour));
    // Two instances are created so that provider-wide updates are seen to reach both.
    int[] ids = widgets.createWidgets(AlarmClockAppWidget.class, R.layout.widget_alarm_clock_info, 2);
    // Running the main looper lets work the provider posted finish before views are read.
    shadowOf(Looper.getMainLooper()).idle();

    for (int id : ids) {
      TextView next = widgets.getViewFor(id).findViewById(R.id.nextAlarmInfoItem);
      // The six-character title 早起晨跑锻炼 is cut to its first four characters plus "...", and the
      // time is shown to the minute.
      assertEquals("下次闹铃(早起晨跑...):" + DateUtil.dateToStr(inOneHour, "yyyy-MM-dd HH:mm"), next.getText().toString());
    }
    // Each click is made on a different instance and a different view; both must start
    // MainActivity.
    widgets.getViewFor(ids[1]).findViewById(R.id.alarmClockItemHeader).performClick();
    Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    widgets.getViewFor(ids[0]).findViewById(R.id.nextAlarmInfoItem).performClick();
    assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void enablingReschedulesEvenWhenNothingChanged() {
    TestSupport.saveAlarms(alarm("7", "午休", DateUtil.addHours(new Date(), 2)));
    int[] ids = {widgets.createWidget(AlarmClockAppWidget.class, R.layout.widget_alarm_clock_info)};
    // Creating the widget alone already posts the next-alarm notification with id 1.
    assertNotNull(notifications.getNotification(1));

    // Cancelling clears the notification so that a new post can be observed.
    manager.cancelAll();
    AlarmClockAppWidget widget = new AlarmClockAppWidget();
    widget.onReceive(context(), new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
      .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
    // An update broadcast with unchanged alarms does not post again.
    assertNull(notifications.getNotification(1));
    // The enable broadcast forces a reschedule, so the notification comes back though nothing
    // changed.
    widget.onReceive(context(), new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
    assertNotNull(notifications.getNotification(1));
  }
}
