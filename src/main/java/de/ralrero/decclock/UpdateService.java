/*
 * Builds a home-screen widget text from the current time and pushes it to the widget, then stops
 * itself. Each start command computes the text once, applies it to a RemoteViews layout and hands
 * it to AppWidgetManager. The text holds standard hours and minutes, then the first four digits of
 * a six-digit decimal time.
 */
package de.ralrero.decclock;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Locale;

public class UpdateService extends Service
{
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        String formattedTime = this.getCurrentDateTime();
        RemoteViews updateViews = new RemoteViews(this.getPackageName(), R.layout.widget_layout);

        updateViews.setTextViewText(R.id.widget_content, formattedTime);
        // The ComponentName names the widget provider, so the update reaches every instance of
        // that widget.
        ComponentName thisWidget = new ComponentName(this, UpdateWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        manager.updateAppWidget(thisWidget, updateViews);
        // stopSelf(startId) stops the service only if no newer start request has arrived since.
        stopSelf(startId);

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    private String getCurrentDateTime() {
        Calendar dateAndTime = Calendar.getInstance();

        int seconds = dateAndTime.get(Calendar.SECOND);
        int minutes = dateAndTime.get(Calendar.MINUTE);
        int hours = dateAndTime.get(Calendar.HOUR_OF_DAY);
        String cSecond = String.format(Locale.US, "%02d", seconds);
        String cMinute = String.format(Locale.US, "%02d", minutes);
        String cHour = String.format(Locale.US, "%02d", hours);
        // Seconds since midnight, 0 to 86399, which the next step scales by 1000000/86400.
        double timeS = seconds + (minutes * 60) + (hours * 60 * 60);

        // seconds of the day scaled to 1,000,000 units per day
        String decHours = String.format(Locale.US, "%06d", (int) (timeS * 11.574074074074074));
        // %06d pads to six digits, so each substring index is valid. For example, 01:00:00 gives
        // "041666".
        String decHour = decHours.substring(0, 1);
        String decPart01 = decHours.substring(1, 2);
        String decPart02 = decHours.substring(2, 3);
        String decPart03 = decHours.substring(3, 4);
        String decPart04 = decHours.substring(4, 5);
        String decPart05 = decHours.substring(5, 6);

        // Only the first four decimal digits are shown, so "041666" becomes 04:16.
        String firstPair = decHour + decPart01;
        String secondPair = decPart02 + decPart03;




        // Standard time is shown to the minute, and the decimal time follows on a second line.
        return cHour + ":" + cMinute + "\n" + firstPair + ":" + secondPair;
    }
}
