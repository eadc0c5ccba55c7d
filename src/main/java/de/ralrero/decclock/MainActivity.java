/*
 * Shows a clock that refreshes about ten times a second, with standard time on one line and a
 * decimal time on the next. onCreate starts a background thread that sleeps between ticks and
 * hands each redraw to the UI thread. onDestroy interrupts that thread, which ends its loop.
 */
package de.ralrero.decclock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Created and started in onCreate and interrupted in onDestroy; it is the only link between
     * the two.
     */
    private Thread refresher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        refresher = new Thread() {
            @Override
            public void run() {
                try {
                    // Thread.sleep throws InterruptedException when the thread is interrupted, so
                    // the catch below ends the loop and the thread.
                    while (!isInterrupted()) {
                        Thread.sleep(100);
                        // Views may only be changed on the UI thread, so each tick posts its
                        // redraw there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TextView dateView = (TextView) findViewById(R.id.date);
                                long time = System.currentTimeMillis();
                                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);

                                Calendar dateAndTime = Calendar.getInstance();
                                int seconds = dateAndTime.get(Calendar.SECOND);
                                int minutes = dateAndTime.get(Calendar.MINUTE);
                                int hours = dateAndTime.get(Calendar.HOUR_OF_DAY);
                                // Seconds since midnight, from 0 to 86399.
                                double timeS = seconds + (minutes * 60) + (hours * 60 * 60);

                                // seconds of the day scaled to 1,000,000 units per day
                                String decHours = String.format(Locale.US, "%06d", (int) (timeS * 11.574074074074074));
                                // Six digits always suffice, since 86399 scales to about 999988,
                                // and %06d pads leading zeros. For example, 01:00:00 gives 3600
                                // seconds, then 41666, then "041666".
                                String decHour = decHours.substring(0, 1);
                                String decPart01 = decHours.substring(1, 2);
                                String decPart02 = decHours.substring(2, 3);
                                String decPart03 = decHours.substring(3, 4);
                                String decPart04 = decHours.substring(4, 5);
                                String decPart05 = decHours.substring(5, 6);

                                StringBuilder dateText = new StringBuilder();
                                // The decimal line uses all six digits, so "041666" reads
                                // 04:16:66.
                                dateText.append(formatter.format(time)).append("\n").append(decHour + decPart01 + ":" + decPart02 + decPart03 + ":" + decPart04 + decPart05);
                                dateView.setText(dateText.toString());
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        refresher.start();
    }

    @Override
    protected void onDestroy() {
        refresher.interrupt();
        super.onDestroy();
    }
}
