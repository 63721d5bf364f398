/*
 * Home-screen widget that shows the next alarm. On each update it asks the alarm scheduler to
 * refresh and makes the header and the info row open the main activity. When a broadcast carries a
 * positive alarm id, it reads the next alarm from the scheduler and rewrites the info text on
 * every instance of this widget. Placing the first instance asks the scheduler to reschedule.
 */
package com.ea.flutter_app;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ea.flutter_app.common.DateUtil;
import com.ea.flutter_app.model.AlarmClockInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implementation of App Widget functionality.
 */
public class AlarmClockAppWidget extends AppWidgetProvider {

    private static void bindClickIntents(RemoteViews views, Context context, int appWidgetId) {
        // Offsetting the widget id gives each widget its own request code, so their pending
        // intents stay distinct. For example, widget 5 uses 16.
        int requestCode = appWidgetId + 11;
        PendingIntent mainActivityIntent = AlarmClockScheduler.createMainActivityIntent(context, requestCode);
        views.setOnClickPendingIntent(R.id.alarmClockItemHeader, mainActivityIntent);
        views.setOnClickPendingIntent(R.id.nextAlarmInfoItem, mainActivityIntent);
    }

    void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_alarm_clock_info);
        // The scheduler is refreshed before the views are sent, but this method sets no text
        // itself; the title text comes only from onReceive.
        AlarmClockScheduler.getInstance(context).refresh(context);

        bindClickIntents(views, context, appWidgetId);
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Runs when the first instance of the widget is placed.
        AlarmClockScheduler.getInstance(context).reschedule(context, true);


    }

    @Override
    public void onDisabled(Context context) {
    }


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id is 0 when the extra is missing, so ordinary widget broadcasts skip the title
        // update.
        int alarmId = intent.getIntExtra("com.ea.flutter_app.intent.alarmId", 0);
        if(alarmId > 0){
            AlarmClockInfo alarmClockInfo = AlarmClockScheduler.getInstance(context).getNextAlarmClock();
            if(alarmClockInfo != null){
                Date nextAlarmDate = DateUtil.defaultStrToDate(alarmClockInfo.getNextAlarmDayTime());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                String alarmClockName = alarmClockInfo.getName();
                // Names longer than four characters are cut to four plus an ellipsis, so "Morning
                // run" becomes "Morn...".
                if(alarmClockName.length() > 4){
                    alarmClockName = alarmClockName.substring(0, 4) + "...";
                }
                String  title = String.format("下次闹铃(%s):%s", alarmClockName, simpleDateFormat.format(nextAlarmDate));
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_alarm_clock_info);
                views.setTextViewText(R.id.nextAlarmInfoItem, title);

                ComponentName componentName = new ComponentName(context, AlarmClockAppWidget.class);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // Updates every instance of this widget, only its title: a partial update keeps the
                // click intents that updateWidget bound.
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), views);

            }
        }

        // Passing the intent on lets the base class dispatch the standard widget callbacks such as
        // onUpdate and onEnabled.
        super.onReceive(context, intent);
    }
}
