/*
 * Handles the alarm broadcast. It refreshes the alarm scheduler, then opens the alert screen and
 * forwards the alarm id from the incoming intent, or 0 when the id is absent.
 */
package com.ea.flutter_app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmClockBroadcastReceiver extends BroadcastReceiver {


    private static final String TAG = AlarmClockBroadcastReceiver.class.getName();

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        AlarmClockScheduler.getInstance(context).refresh(context);
        Log.d(TAG, "--- AlarmClockBroadcastReceiver onUpdateAlarmData success...");

        Intent warnAlarmIntent = new Intent(context, AlertAlarmClockActivity.class);
        warnAlarmIntent.putExtra("com.ea.flutter_app.intent.alarmId", intent.getIntExtra("com.ea.flutter_app.intent.alarmId", 0));
        // Starting an activity from a receiver's context requires a new task.
        warnAlarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(warnAlarmIntent);
    }




}
