/*
 * Exercises the fixtures screen against the stub server: a tournament spinner led by a
 * placeholder, a RecyclerView of fixtures under sticky date headers, and paging when the list is
 * scrolled to its end. Each test calls start, which fills the activity, list and spinner fields
 * and waits for the first rows. items reads the adapter's list directly, so counts include the
 * loading row while a page is pending. The tests cover switching tournaments, reload, the
 * no-result and failed-load notices, the device zone and a page that arrives after its tournament
 * was left.
 */
package com.belvorio.ballplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvorio.ballplus.adapters.FixturesBaseAdapter;
import com.belvorio.ballplus.models.FilterTable;
import com.belvorio.ballplus.models.FixturesMatch;
import com.belvorio.ballplus.models.Tournament;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FixturesActivityTest extends AppTestBase {
    private FixturesActivity activity;
    private RecyclerView list;
    private Spinner spinner;

    @Test
    public void fixturesOfTheChosenTournamentUnderDateHeadersPageByPage() {
        start();
        assertEquals(3, spinner.getCount());
        assertEquals("Tournament", tournament(0).getName());
        assertEquals(-1, tournament(0).getId());
        assertEquals("Premier Cup", tournament(1).getName());
        assertEquals("Coastal League", tournament(2).getName());
        // the placeholder loads every tournament's fixtures from today on, by date and time
        assertEquals("Premier Cup | Lakeside City | 22:00 | Stonebridge Town", text(row(0)));
        assertEquals("Coastal League | Riverton FC | 22:15 | Eastbay Rovers", text(row(1)));
        Calendar today = Calendar.getInstance();
        // The header of row 1 must read today's date as day/month/year without zero padding, the
        // month shifted from Calendar's zero base: on the fifth day of Calendar month 2 it starts
        // "5/3/".
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR),
                text(((StickyRecyclerHeadersDecoration) list.getItemDecorationAt(0)).getHeaderView(list, 1)));
        scrollToEnd();
        // Scrolling far past the end asks for the next page, and the first page of 15 grows to 20.
        waitFor(() -> items().size() == 20);

        spinner.setSelection(2);
        waitFor(() -> items().size() == 8 && items().get(0).getId() == 204);
        for (FixturesMatch match : items()) {
            assertEquals("Coastal League", match.getTournamentName());
        }

        shadowOf(activity).clickMenuItem(R.id.action_reload);
        // Reload resets the spinner to the placeholder and loads the all-tournament first page
        // again.
        waitFor(() -> spinner.getSelectedItemPosition() == 0 && items().size() == 15 && items().get(0).getId() == 203);
        assertEquals("Tournament", text(spinner.getSelectedView()));
    }

    @Test
    public void kickOffShowsInTheDeviceZone() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        try {
            start();
            // Finds which of the first two rows holds fixture 203 instead of assuming its place,
            // since the order is read from the adapter under this zone.
            int position = items().get(0).getId() == 203 ? 0 : 1;
            assertEquals("Premier Cup | Lakeside City | 15:00 | Stonebridge Town", text(row(position)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void emptyTournamentSaysNoResultAndFailedLoadOffersRetry() throws Exception {
        start();
        View retry = activity.findViewById(R.id.btn_try_again_fixtures);
        TextView notify = activity.findViewById(R.id.tv_notify_fixtures);
        // a tournament the server holds no fixtures of
        ((ArrayAdapter<FilterTable>) spinner.getAdapter()).add(new FilterTable(new Tournament(3, 3, "Westland Cup", ""), new ArrayList<>()));
        spinner.setSelection(3);
        waitFor(() -> notify.isShown() && notify.getText().length() > 0);
        assertEquals(activity.getString(R.string.no_result), notify.getText().toString());
        assertEquals(View.GONE, retry.getVisibility());

        serverDown(() -> {
            spinner.setSelection(2);
            // With the server unreachable the load fails, which shows the error_empty_data notice
            // and brings the retry button back.
            waitFor(() -> notify.getText().toString().equals(activity.getString(R.string.error_empty_data)));
        });
        assertTrue(notify.isShown());
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        waitFor(() -> list.isShown() && items().size() == 8 && items().get(0).getId() == 204);
    }

    @Test
    public void pagingGoesOnAfterATournamentRanOut() {
        start();
        spinner.setSelection(2);
        waitFor(() -> items().size() == 8 && items().get(0).getId() == 204);
        scrollToEnd();
        // the loading row comes and goes: the server has no more Coastal League fixtures
        assertEquals(9, items().size());
        waitFor(() -> items().size() == 8);

        spinner.setSelection(0);
        // Switching back to the placeholder still pages to 20, so a tournament that ran out does
        // not stop paging of another.
        waitFor(() -> items().size() == 15 && items().get(0).getId() == 203);
        scrollToEnd();
        waitFor(() -> items().size() == 20);
    }

    @Test
    public void aPageOfTheTournamentLeftBehindIsDropped() {
        start();
        List<Runnable> requests = new ArrayList<>();
        // Background tasks are now queued in requests instead of run, so the test decides the
        // order their answers arrive in.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        // the next page is asked for, and the user picks another tournament before it arrives
        scrollToEnd();
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, requests.size());
        // The new tournament's answer is delivered first, then the stale page; the list must stay
        // at Coastal League's 8.
        requests.get(1).run();
        waitFor(() -> items().size() == 8 && items().get(0).getId() == 204);
        requests.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, items().size());
        for (FixturesMatch match : items()) {
            assertEquals("Coastal League", match.getTournamentName());
        }
        // paging of the new list still runs
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.SERIAL_EXECUTOR);
        scrollToEnd();
        // With the serial executor back, the page request runs again: the loading row appears,
        // then goes as no more Coastal League fixtures exist.
        assertEquals(9, items().size());
        waitFor(() -> items().size() == 8);
    }

    private void start() {
        activity = Robolectric.buildActivity(FixturesActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        spinner = activity.findViewById(R.id.spinner_tournament);
        waitFor(() -> list.isShown() && list.getChildCount() > 0);
    }

    private Tournament tournament(int position) {
        return ((FilterTable) spinner.getItemAtPosition(position)).getTournament();
    }

    private List<FixturesMatch> items() {
        return ((FixturesBaseAdapter) list.getAdapter()).items;
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void scrollToEnd() {
        // A scroll of 100000 pixels passes any list end, which triggers the page request.
        list.scrollBy(0, 100000);
    }

    /** The texts a view shows, joined by " | ". */
    static String text(View view) {
        // A TextView gives its own text; a ViewGroup gives its children's non-empty texts in child
        // order; any other view gives an empty string. For example, children showing "A", "" and
        // "B" yield "A | B".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = text(((ViewGroup) view).getChildAt(i));
            if (!child.isEmpty()) {
                result.append(result.length() > 0 ? " | " : "").append(child);
            }
        }
        return result.toString();
    }
}
