/*
 * Checks the league table screen. Spinners choose a tournament and a season, and the table rows
 * are grouped under sticky headers. A header names its group only when the season has several
 * tables. Changing the season takes effect on Filter, while changing the tournament reloads at
 * once with its first season. A season with no table shows the no-result text, and offline the
 * network notice shows. The tests keep the activity and its RecyclerView in fields so row and
 * header can read them.
 */
package com.belvorio.ballplus;

import static com.belvorio.ballplus.FixturesActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvorio.ballplus.models.FilterTable;
import com.belvorio.ballplus.models.Season;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TablesActivityTest extends AppTestBase {
    /**
     * The column headings every table header shows, with the group name put in front when there
     * are several groups.
     */
    private static final String COLUMNS = "# | Club | P | W | D | L | GF | GA | GD | Pts";

    private TablesActivity activity;
    private RecyclerView list;

    @Test
    public void tableOfTheChosenSeasonUnderHeadersTitledWhenSeveral() {
        activity = Robolectric.buildActivity(TablesActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        Spinner tournaments = activity.findViewById(R.id.spinner_tournament);
        Spinner seasons = activity.findViewById(R.id.spinner_season);
        View filter = activity.findViewById(R.id.btn_filter);
        // the first tournament's first season (2025/2026: Group A and Group B) shows at once
        waitFor(() -> row(3).equals("1 | Highfield Athletic | 6 | 3 | 2 | 1 | 10 | 7 | 3 | 11"));
        assertEquals(2, tournaments.getCount());
        assertEquals("Premier Cup", ((FilterTable) tournaments.getItemAtPosition(0)).getTournament().getName());
        assertEquals("Coastal League", ((FilterTable) tournaments.getItemAtPosition(1)).getTournament().getName());
        assertEquals(2, seasons.getCount());
        assertEquals("2024/2025", ((Season) seasons.getItemAtPosition(1)).getName());
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("1 | Riverton FC | 6 | 4 | 1 | 1 | 12 | 6 | 6 | 13", row(0));
        // getHeaderView takes an adapter position, so 2 gives Group A's header and 3 gives Group
        // B's.
        assertEquals("Group A | " + COLUMNS, text(header(2)));
        assertEquals("Group B | " + COLUMNS, text(header(3)));

        // one table: its header has the columns only
        seasons.setSelection(1);
        filter.performClick();
        waitFor(() -> row(0).equals("1 | Riverton FC | 10 | 7 | 2 | 1 | 20 | 9 | 11 | 23"));
        assertEquals(6, list.getAdapter().getItemCount());
        // With one table the header has no name view at all, so findViewById returns null.
        assertNull(header(0).findViewById(R.id.tv_tables_name));
        assertEquals(COLUMNS, text(header(5)));

        tournaments.setSelection(1);
        // Choosing the tournament reloads without Filter and selects that tournament's first
        // season, 2026.
        waitFor(() -> row(0).equals("1 | Lakeside City | 8 | 6 | 2 | 0 | 18 | 5 | 13 | 20"));
        assertEquals("2026", text(seasons.getSelectedView()));

        // season 2025 has no table
        seasons.setSelection(1);
        filter.performClick();
        TextView noResult = activity.findViewById(R.id.tv_no_result);
        waitFor(() -> noResult.isShown());
        assertEquals(activity.getString(R.string.no_result), noResult.getText().toString());
    }

    @Test
    public void offlineShowsTheNetworkNotice() {
        setOnline(false);
        activity = Robolectric.buildActivity(TablesActivity.class).setup().get();
        TextView notify = activity.findViewById(R.id.tv_notify);
        assertEquals(true, notify.isShown());
        assertEquals(activity.getString(R.string.error_network_notify), notify.getText().toString());
    }

    /** The texts of the row at position, or "" while it is not laid out. */
    private String row(int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A row not yet laid out has no view holder, so it reads as "" and a wait on it keeps
        // trying.
        return holder == null ? "" : text(holder.itemView);
    }

    private View header(int position) {
        // The cast relies on the sticky-headers decoration being the first one added to the list.
        return ((StickyRecyclerHeadersDecoration) list.getItemDecorationAt(0)).getHeaderView(list, position);
    }
}
