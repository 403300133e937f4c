/*
 * Drives one alarm from tap to notification against the stub server's home screen. The test finds
 * the not-started Stonebridge Town vs Lakeside City row and taps its alarm button under a foreign
 * device zone. It then checks the one scheduled alarm: its match, its trigger instant and the
 * toast. Firing that alarm while the activity is resumed starts no service. After a fresh tap and
 * a pause, firing starts ServiceNotifyMatchLive, whose notification opens LiveFootballActivity.
 */
package com.belvorio.ballplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvorio.ballplus.models.Match;
import com.belvorio.ballplus.receivers.AlarmReceiver;
import com.belvorio.ballplus.services.ServiceNotifyMatchLive;
import com.belvorio.ballplus.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlarmNotifyTest extends AppTestBase {
    @Test
    public void alarmAtKickOffNotifiesOnlyWithNoActivityInFrontAndOpensLiveFootball() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewGroup matches = activity.findViewById(R.id.layout_list_match);
        // The match rows arrive from a background load, so the loop below would find nothing
        // before they are added.
        waitFor(() -> matches.getChildCount() > 0);
        View notStarted = null;
        // Keeps the last row whose two club names match; if none does, notStarted stays null and
        // the clicks below throw.
        for (int i = 0; i < matches.getChildCount(); i++) {
            View row = matches.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_club_one_name)).getText().equals("Stonebridge Town")
                    && ((TextView) row.findViewById(R.id.tv_club_two_name)).getText().equals("Lakeside City")) {
                notStarted = row;
            }
        }
        // The kick-off is given in GMT+7; a device in another zone must still ring at that instant.
        TimeZone deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+1"));
        try {
            notStarted.findViewById(R.id.btn_alarm).performClick();
            // Two taps still leave a single scheduled alarm, as the size check below requires.
            notStarted.findViewById(R.id.btn_alarm).performClick();
        } finally {
            // Restored in finally so a failing click cannot leave GMT+1 as the default for later
            // tests in this JVM.
            TimeZone.setDefault(deviceZone);
        }
        ShadowAlarmManager alarmManager = shadowOf(activity.getSystemService(AlarmManager.class));
        List<ScheduledAlarm> alarms = alarmManager.getScheduledAlarms();
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        Match match = Match.convertFromBundle(fired.getBundleExtra(AlarmReceiver.ARG_MATCH));
        assertEquals(113, match.getId());
        long kickOff = ZonedDateTime.of(match.getDate().getYear(), match.getDate().getMonth(), match.getDate().getDay(),
                match.getHour(), match.getMinute(), 0, 0, ZoneId.of("GMT+7")).toInstant().toEpochMilli();
        // The kick-off is built with zero seconds and nanos, so only whole seconds are compared: a
        // trigger at 12:00:00.450 truncates to 12:00:00.000.
        assertEquals(kickOff, alarm.triggerAtTime / 1000 * 1000);
        // The expected toast is the match_alarm_notify string filled with Utils.getTimeBetween of
        // the time left until the trigger.
        assertEquals(activity.getString(R.string.match_alarm_notify,
                Utils.getTimeBetween(activity, alarm.triggerAtTime - System.currentTimeMillis())), ShadowToast.getTextOfLatestToast());

        // The host hands the fired alarm to the receiver that the manifest names.
        Application application = RuntimeEnvironment.getApplication();
        alarmManager.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // With the activity still resumed, the fired alarm starts no service, so no notification
        // is due.
        assertNull(shadowOf(application).getNextStartedService());
        // A fresh tap schedules again, and pausing moves the activity out of the front before that
        // alarm fires.
        notStarted.findViewById(R.id.btn_alarm).performClick();
        controller.pause();
        alarmManager.fireAlarm(alarmManager.getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(application).getNextStartedService();
        assertNotNull(service);
        // The recorded start intent is replayed into a real service instance, since Robolectric
        // only records the start request.
        Robolectric.buildService(ServiceNotifyMatchLive.class, service).create().startCommand(0, 1);
        List<Notification> notifications = shadowOf(application.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Stonebridge Town vs Lakeside City is live now.", shadowOf(notifications.get(0)).getContentText());
        Intent open = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertTrue(shadowOf(notifications.get(0).contentIntent).isActivityIntent());
        assertEquals(LiveFootballActivity.class.getName(), open.getComponent().getClassName());
    }
}
