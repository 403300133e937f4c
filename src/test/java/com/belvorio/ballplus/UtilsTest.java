/*
 * Checks app helpers against fixed inputs: converting match times into the device zone, duration
 * text, the every-Nth-tap ad counter, store and web intents, and the home payload from
 * Controller.getMainData. Each test that changes JVM-wide state (the default time zone or a system
 * property) puts it back in a finally block, so later tests see the usual setup.
 */
package com.belvorio.ballplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.belvorio.ballplus.ads.AdConfig;
import com.belvorio.ballplus.models.ListMainOJ;
import com.belvorio.ballplus.utils.Controller;
import com.belvorio.ballplus.utils.ShareUtils;
import com.belvorio.ballplus.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void convertTimeReadsServerWallClockIntoDeviceZone() {
        TimeZone deviceZone = TimeZone.getDefault();
        // The device zone is pinned to GMT+1 so the expected values are fixed; every assertion
        // below expects the clock to move back six hours, which is what reading the input as GMT+7
        // wall-clock time gives.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+1"));
        try {
            Calendar evening = Calendar.getInstance();
            // 20:30 on the 16th less six hours is 14:30 the same day. getInstance keeps the
            // current milliseconds, so the next check compares the difference between instants,
            // not an absolute value.
            evening.set(2025, Calendar.DECEMBER, 16, 20, 30, 0);
            Calendar local = Utils.convertTime(evening);
            assertEquals("16 14:30", local.get(Calendar.DAY_OF_MONTH) + " " + local.get(Calendar.HOUR_OF_DAY) + ":" + local.get(Calendar.MINUTE));
            assertEquals(evening.getTimeInMillis() - 6 * 3600000L, local.getTimeInMillis());
            Calendar early = Calendar.getInstance();
            // 03:00 on 1 January less six hours crosses into the previous year: 21:00 on 31
            // December 2025.
            early.set(2026, Calendar.JANUARY, 1, 3, 0, 0);
            local = Utils.convertTime(early);
            assertEquals("2025 31 21", local.get(Calendar.YEAR) + " " + local.get(Calendar.DAY_OF_MONTH) + " " + local.get(Calendar.HOUR_OF_DAY));
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }

    @Test
    public void timeBetweenInDaysHoursMinutesNullUnderAMinute() {
        long minute = 60000;
        // Input is milliseconds: 2*1440+3*60+5 = 3065 minutes reads as 2 days, 3 hours and 5
        // minutes, in plural units.
        assertEquals("2 days 3 hours 5 minutes", Utils.getTimeBetween(context, (2 * 1440 + 3 * 60 + 5) * minute));
        // The extra 59999 ms falls short of a minute and is dropped, and each unit of 1 takes the
        // singular form.
        assertEquals("1 day 1 hour 1 minute", Utils.getTimeBetween(context, (1440 + 60 + 1) * minute + 59999));
        // Zero parts are left out, so exactly 60 minutes is just "1 hour".
        assertEquals("1 hour", Utils.getTimeBetween(context, 60 * minute));
        // Anything under one minute, negative spans included, gives null rather than text.
        assertNull(Utils.getTimeBetween(context, minute - 1));
        assertNull(Utils.getTimeBetween(context, -5 * minute));
    }

    @Test
    public void everyNthTapShowsAdsCountKeptAcrossInstances() {
        int shown = 0;
        // Two full rounds of NUMBER_SHOW_ADS taps: ads appear only on taps N and 2N, so exactly
        // two show.
        for (int tap = 1; tap <= 2 * AdConfig.NUMBER_SHOW_ADS; tap++) {
            // A new ShareUtils on each tap means the tap count must outlive the instance for the
            // Nth tap to be reached.
            if (new ShareUtils(context).isShowAds()) {
                shown++;
                assertEquals(0, tap % AdConfig.NUMBER_SHOW_ADS);
            }
        }
        assertEquals(2, shown);
        assertFalse(new ShareUtils(context).isAds());
    }

    @Test
    public void getIntentOpensWebLinksAsIsAndPackageNamesInStore() {
        String store = "https://play.google.com/store/apps/details?id=com.example.puzzlegame";
        String page = "http://example.com/puzzle";
        assertEquals(store, Controller.getIntent(store).getDataString());
        assertEquals(page, Controller.getIntent(page).getDataString());
        Intent intent = Controller.getIntent("com.example.puzzlegame");
        assertEquals("market://details?id=com.example.puzzlegame", intent.getDataString());
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
        // activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void homePayloadTurnOnZeroAgainstOne() {
        // System properties are JVM-wide, so this override reaches the code that builds the home
        // response only if that code runs in this process.
        System.setProperty("stub.turn_on", "0");
        try {
            assertFalse(Controller.getMainData(context).isTurnOn());
        } finally {
            System.clearProperty("stub.turn_on");
        }
        // With the override cleared, turn_on comes from the data, which the test expects to be on,
        // along with 18 matches in the home list.
        ListMainOJ home = Controller.getMainData(context);
        assertTrue(home.isTurnOn());
        assertEquals(18, home.getListMatch().size());
    }
}
