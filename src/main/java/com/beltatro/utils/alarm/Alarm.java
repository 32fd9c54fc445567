/*
 * Schedules and cancels a wake-up broadcast that fires MINUTE_ALERT minutes before an event starts
 * and carries the event id. Both methods build the same action, extra and request code, so the
 * PendingIntent in removeAlarm matches the one setAlarm registered and cancel finds it.
 */
package com.beltatro.utils.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.beltatro.ame.model.Event;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Alarm {

    public static final String INTENT_ACTION_ALARM = "com.beltatro.ame.intent.ACTION_ALARM";
    public static final String EVENT_ID = "event_id";

    public static final int MINUTE_ALERT = 15; // Numero di minuti precedenti dell'inizio evento

    public static void setAlarm(Context context, Event event) {

        // Only events whose end has passed are skipped; an event already running still gets an
        // alarm whose time is in the past.
        if (event.isExpired()) {
            return;
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(INTENT_ACTION_ALARM);
        intent.putExtra(EVENT_ID, event.getId());

        // Using the event id as request code gives each event its own PendingIntent, so alarms for
        // different events do not replace each other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, event.getId(), intent, 0);

        // Allarme MINUTE_ALERT minuti prima:
        // 1) Calcola momento:
        Calendar calAlert = new GregorianCalendar();
        calAlert.setTime(event.getStartTime());
        // Example: a start at 10:00 gives an alarm at 09:45.
        calAlert.add(Calendar.MINUTE, -MINUTE_ALERT);
        // 2) Setta allarme (from API 19 set() may deliver late, setExact() does not)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calAlert.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calAlert.getTimeInMillis(), pendingIntent);
        }

    }

    public static void removeAlarm(Context context, Event event) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(INTENT_ACTION_ALARM);
        intent.putExtra(EVENT_ID, event.getId());

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, event.getId(), intent, 0);

        alarmManager.cancel(pendingIntent);
    }
}
