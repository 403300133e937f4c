/*
 * Drives LiveFootballActivity against the stub server through its RecyclerView adapter. open and
 * awaitList wait until the adapter holds an exact count of loaded matches with the data layout
 * shown. scrollTo lays the list out at once and reports whether a load-more row, held as a null
 * item at the end, has been added. reload waits for the adapter to swap in a new list object. The
 * tests share the activity and list fields, which open or the test itself fills.
 */
package com.belvorio.ballplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvorio.ballplus.adapters.LiveFootballBaseAdapter;
import com.belvorio.ballplus.models.Match;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Live football list (job 5): first page under a date header, paging on scroll, live button,
 * reload and Try again, and the paging rules (a short page ends it, known matches are skipped).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFootballActivityTest extends AppTestBase {
    private LiveFootballActivity activity;
    private RecyclerView list;

    private LiveFootballBaseAdapter open() {
        activity = Robolectric.buildActivity(LiveFootballActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        return awaitList(15);
    }

    private LiveFootballBaseAdapter awaitList(int count) {
        // A null last item is the load-more row, so requiring a non-null one means no page is
        // pending; the data layout check also rules out a notice screen.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && ((LiveFootballBaseAdapter) list.getAdapter()).getItem(count - 1) != null
                && activity.findViewById(R.id.layout_data).getVisibility() == View.VISIBLE);
        return (LiveFootballBaseAdapter) list.getAdapter();
    }

    /** Scrolls down from the top to position, laid out at once; true when a load-more row appeared. */
    private boolean scrollTo(int position) {
        for (int to : new int[]{0, position}) {
            // Measuring and laying out right after each scroll applies it now rather than on the
            // next frame, so the holders and any load-more row exist when this returns.
            list.scrollToPosition(to);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        LiveFootballBaseAdapter adapter = (LiveFootballBaseAdapter) list.getAdapter();
        return adapter.getItem(adapter.getItemCount() - 1) == null;
    }

    @Test
    public void listsTodayPagesOnAndOpensLiveMatch() {
        LiveFootballBaseAdapter adapter = open();
        // The header is created and bound by hand for position 0 so its date text can be read
        // directly.
        RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(list);
        adapter.onBindHeaderViewHolder(header, 0);
        Calendar today = Calendar.getInstance();
        // Expects day/month/year without padding, the month shifted from Calendar's zero base.
        assertEquals(today.get(Calendar.DATE) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR),
                ((TextView) header.itemView.findViewById(R.id.tv_date_live_football)).getText().toString());

        int position = 0;
        // If match 101 is absent, the loop runs past the list and fails.
        while (adapter.getItem(position).getId() != 101) {
            position++;
        }
        // Scrolling there first makes sure the row has a bound holder to read.
        scrollTo(position);
        LiveFootballBaseAdapter.MatchViewHolder live = (LiveFootballBaseAdapter.MatchViewHolder) list.findViewHolderForAdapterPosition(position);
        assertEquals("Riverton FC 1 0 Northgate United", live.tvClubNameOne.getText() + " " + live.tvClubGoalsOne.getText()
                + " " + live.tvClubGoalsTwo.getText() + " " + live.tvClubNameTwo.getText());
        assertEquals(View.VISIBLE, live.tvClubGoalsOne.getVisibility());
        assertEquals(View.VISIBLE, live.tvClubGoalsTwo.getVisibility());
        live.btnLive.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewFootballActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, Match.convertFromBundle(intent.getBundleExtra("arg_match")).getId());

        assertTrue(scrollTo(14));
        // The second page of 3 brings the count to 18, and the set check shows none of its ids
        // repeats one already listed.
        adapter = awaitList(18);
        Set<Integer> ids = new HashSet<>();
        for (Match match : adapter.items) {
            ids.add(match.getId());
        }
        assertEquals(18, ids.size());
        // The page of 3 was the last one: scrolling to the end again asks for nothing.
        assertFalse(scrollTo(17));
    }

    /** Uses the reload menu item and waits until the adapter holds the list loaded again. */
    private void reload(LiveFootballBaseAdapter adapter) {
        // Comparing by reference detects the new list even when it holds the same 15 matches.
        List<Match> before = adapter.items;
        shadowOf(activity).clickMenuItem(R.id.action_reload);
        waitFor(() -> adapter.items != before);
        awaitList(15);
    }

    @Test
    public void tryAgainAndReloadLoadTheListAgain() throws IOException {
        setOnline(false);
        activity = Robolectric.buildActivity(LiveFootballActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        assertEquals(activity.getString(R.string.error_network_notify),
                ((TextView) activity.findViewById(R.id.tv_notify)).getText().toString());
        setOnline(true);
        activity.findViewById(R.id.btn_try_again).performClick();
        awaitList(15);
        scrollTo(14);
        LiveFootballBaseAdapter adapter = awaitList(18);
        scrollTo(17);

        // The rows on screen show the reloaded list, not the matches of the old second page.
        reload(adapter);
        // Idling lets the list's pending updates reach the rows on screen before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < list.getChildCount(); i++) {
            LiveFootballBaseAdapter.MatchViewHolder row = (LiveFootballBaseAdapter.MatchViewHolder) list.getChildViewHolder(list.getChildAt(i));
            // Each on-screen holder must point inside the reloaded 15-item list and show that
            // item's first club.
            assertTrue(row.getAdapterPosition() < adapter.getItemCount());
            assertEquals(adapter.getItem(row.getAdapterPosition()).getClubOne().getName(), row.tvClubNameOne.getText().toString());
        }
        // A failed page ends paging; a reload pages again.
        serverDown(() -> {
            assertTrue(scrollTo(14));
            // The failed page removes the load-more row and leaves the 15 matches.
            awaitList(15);
        });
        // After the failure, scrolling adds no load-more row until the reload below.
        assertFalse(scrollTo(14));
        reload(adapter);
        assertTrue(scrollTo(14));
        awaitList(18);
    }

    @Test
    public void pageOfKnownMatchesAddsNothingAndEndsPaging() {
        LiveFootballBaseAdapter adapter = open();
        // The next page asked for is then offset 0 again: the 15 matches already listed.
        adapter.setIndex(0);
        assertTrue(scrollTo(14));
        // The known matches are not appended; the count returns to 15.
        awaitList(15);
        adapter.setIndex(1);
        // With paging ended by that page, the end of the list adds no load-more row.
        assertFalse(scrollTo(14));
    }
}
