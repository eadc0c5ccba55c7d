/*
 * Each time the provider is asked to update, it schedules a repeating alarm that starts
 * UpdateService right away.
 */
package de.ralrero.decclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

/**
 * Home-screen widget. UpdateService writes the times into it, started now and then every minute.
 */
public class UpdateWidget extends AppWidgetProvider
{
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code and flags are fixed, so a later call yields an equal PendingIntent and the
        // alarm replaces the earlier one rather than adding another.
        PendingIntent update = PendingIntent.getService(context, 0, new Intent(context, UpdateService.class), 0);
        // RTC follows wall-clock time and does not wake a sleeping device.
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, update);
    }
}
