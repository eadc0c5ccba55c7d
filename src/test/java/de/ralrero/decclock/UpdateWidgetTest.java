/*
 * Checks that creating two widgets schedules a one-minute repeating alarm. It then fires that
 * alarm, runs the service it starts at a forced 18:00, and expects both widgets to show hours and
 * minutes in both formats. A shadow AppWidgetManager forwards provider-wide updates to each widget
 * id, so per-widget views can be read back.
 */
package de.ralrero.decclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Registers the shadow below, so AppWidgetManager calls made in this test go through it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpdateWidgetTest.LauncherAppWidgetManager.class)
public class UpdateWidgetTest {

    /** Stands in for the launcher, which delivers a provider's views to each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class LauncherAppWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Sends the views to every id of the provider, which makes getViewFor(id) return them
            // for each widget.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void widgetsShowClockAndDecimalTimeEveryMinute() throws PendingIntent.CanceledException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widgets runs the provider's update, which is what schedules the alarm read
        // next.
        int[] ids = widgets.createWidgets(UpdateWidget.class, R.layout.widget_layout, 2);
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // 60000 ms is the one-minute repeat interval.
        assertEquals(60000, alarm.interval);
        // Sending the pending intent only records a service start, so the service is built and run
        // by hand below.
        alarm.operation.send();
        Intent started = shadowOf(app).getNextStartedService();
        // 18 h is 64800000 ms, so local time becomes 18:00:00.100.
        TimeZone old = MainActivityTest.setTimeOfDay(18 * 3600000);
        try {
            // The service runs while the forced zone is in effect, so it formats 18:00.
            Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        } finally {
            TimeZone.setDefault(old);
        }
        // Both ids are checked, which confirms the update reached every widget and not just one.
        for (int id : ids) {
            assertEquals("18:00\n75:00", ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_content)).getText().toString());
        }
    }
}
