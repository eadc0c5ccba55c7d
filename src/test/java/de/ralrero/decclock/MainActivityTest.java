/*
 * Checks that the launcher screen shows the clock and decimal time for a fixed time of day, and
 * that its refresh stops once the screen is destroyed. The time of day is forced by swapping the
 * JVM-wide default time zone, which each test restores.
 */
package de.ralrero.decclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Sets the default time zone so that the time of day is now just past the given millisecond. */
    static TimeZone setTimeOfDay(int millisOfDay) {
        TimeZone old = TimeZone.getDefault();
        // The offset moves local time to millisOfDay plus 100 ms. For example, if UTC is
        // 08:00:00.000 now and the target is noon (43200000), the offset is 14400100 and local
        // time is 12:00:00.100. The offset fits in an int because its size stays under a day.
        TimeZone.setDefault(new SimpleTimeZone((int) (millisOfDay + 100 - System.currentTimeMillis() % 86400000), "test"));
        return old;
    }

    @Test
    public void launcherScreenShowsClockAndDecimalTime() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Gives the screen's refresh thread time to start before the zone changes.
        Thread.sleep(300);
        TimeZone old = setTimeOfDay(12 * 3600000);
        try {
            // Runs tasks posted to the main looper, so the text reflects the zone just set.
            shadowOf(Looper.getMainLooper()).idle();
            TextView date = (TextView) activity.findViewById(R.id.date);
            assertEquals("12:00:00\n50:00:00", date.getText().toString());
            // Once the screen is destroyed, its refresh thread stops.
            controller.destroy();
            // Drains any update posted before destroy took effect, so the cleared text can only
            // change if refreshing continues.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            date.setText("");
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("", date.getText().toString());
        } finally {
            // The default zone is global, so it is restored even when an assertion fails.
            TimeZone.setDefault(old);
        }
    }
}
