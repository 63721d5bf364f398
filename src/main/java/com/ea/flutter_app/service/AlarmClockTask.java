/*
 * Android service meant to be started, not bound: onBind offers no interface. Each start command
 * goes straight to the scheduler singleton with the force flag set, so a reschedule happens even
 * when nothing changed.
 */
package com.ea.flutter_app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ea.flutter_app.AlarmClockScheduler;

/**
 * Started by the Dart side's "intent.Send". Each start reschedules the next alarm and notifies
 * again, changed or not.
 */
public class AlarmClockTask extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmClockScheduler.getInstance(this).reschedule(this, true);
        return super.onStartCommand(intent, flags, startId);
    }
}
