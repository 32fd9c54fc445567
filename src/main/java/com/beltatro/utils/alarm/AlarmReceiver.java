package com.beltatro.utils.alarm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.beltatro.ame.AppData;
import com.beltatro.ame.R;
import com.beltatro.ame.model.Event;

/**
 * Receives the alarm that Alarm sets before a favourite event and reminds the user of it with a
 * notification: the event's title, its interval and its room.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra(Alarm.EVENT_ID, 0);
        Event event = AppData.state.getConference().getEvent(id);
        // The event may have left the programme since its alarm was set.
        if (event == null) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.preferite)
                .setContentTitle(event.getTitle())
                .setContentText(event.getIntervalString() + " " + event.getRoom())
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }
}
