/*
 * Checks the news list screen. The first story shows as the list header and the rest as paged
 * adapter rows, and a tap on either opens the detail screen with that story's bundle. One test
 * walks through header, rows, paging, taps and a reload while scrolled. The other times how long a
 * second list takes to page after a first one. The static helpers scrollToEnd and text are reused
 * by the other screen tests, and opened reads the intent each tap started.
 */
package com.belvorio.ballplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvorio.ballplus.models.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 9: the news list, its header, its paging by NewsAdapter and the taps that open an article.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest extends AppTestBase {

    @Test
    public void showsHeaderAndPagedRowsAndOpensTheTappedNews() {
        // setup() takes the activity through create, start and resume, so the list is attached and
        // its first load has begun.
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_news);
        // More than one child means the header and at least the first row are laid out.
        waitFor(() -> list.getChildCount() > 1);
        View header = list.getChildAt(0);
        assertEquals("Late winner lifts Riverton FC", text(header, R.id.tv_news_title));
        // Position 0 is the header, which shows news 1, so child 1 is the first adapter row and
        // shows news 2.
        View row = list.getChildAt(1);
        assertEquals("Northgate United sign young striker", text(row, R.id.tv_news_title));
        assertEquals("Posted on 16/12/2025", text(row, R.id.tv_news_date));
        assertEquals("174", text(row, R.id.tv_news_view));
        assertEquals("2", text(row, R.id.tv_news_comment));
        ImageView banner = row.findViewById(R.id.news_banner);
        waitForImages(() -> banner.getDrawable() != null);

        scrollToEnd(list);
        List<Long> ids = new ArrayList<>();
        // Starting at 1 skips the header. After scrollToEnd no pending row remains, so ids 2 to 18
        // give 17 rows, which together with the header means 18 stories.
        for (int i = 1; i < list.getCount(); i++) {
            ids.add(list.getItemIdAtPosition(i));
        }
        List<Long> expected = new ArrayList<>();
        for (long id = 2; id <= 18; id++) {
            expected.add(id);
        }
        assertEquals(expected, ids);

        header.performClick();
        assertEquals(1, opened(activity).getId());
        // Position 17 is the last row (17 rows after the header at 0), and the id passed in is the
        // one that row holds, 18.
        list.performItemClick(null, 17, 18);
        assertEquals(18, opened(activity).getId());

        // Reload while scrolled: still one header, and a tap opens the story it shows.
        list.setSelection(list.getCount() - 1);
        // Idling the main looper lets the selection be laid out before the scroll position is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(list.getFirstVisiblePosition() > 0);
        // The current adapter is kept so the wait can tell when the reload has put a new one in
        // place.
        ListAdapter before = list.getAdapter();
        shadowOf(activity).clickMenuItem(R.id.action_reload);
        waitFor(() -> list.getAdapter() != before && list.getCount() > 2);
        // The reload must not add the header view a second time.
        assertEquals(1, list.getHeaderViewsCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Northgate United sign young striker", text(list.getChildAt(1), R.id.tv_news_title));
        // Passing the row's own view, position and item id makes this the same tap a user would
        // make on the second child.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertEquals(2, opened(activity).getId());
    }

    /** A new list does not wait on the paging of one opened before it. */
    @Test
    public void aSecondListPagesAtOnce() {
        scrollToEnd(open());
        long start = System.currentTimeMillis();
        scrollToEnd(open());
        // The 6000 ms bound only holds if the second list's paging does not queue behind the first
        // list's.
        assertTrue(System.currentTimeMillis() - start < 6000);
    }

    private static ListView open() {
        ListView list = Robolectric.buildActivity(NewsActivity.class).setup().get().findViewById(R.id.lv_news);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Scrolls to the last row until the pending row is gone. */
    static void scrollToEnd(ListView list) {
        // Each round scrolls to the last row again, so every newly added page is reached in turn.
        // The last item is null while the pending row is shown and becomes non-null once no page
        // remains.
        waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            return list.getItemAtPosition(list.getCount() - 1) != null;
        });
    }

    /**
     * getNextStartedActivity consumes the intent, so each call checks only the activity started
     * since the last call.
     */
    private static News opened(NewsActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getBundleExtra(NewsDetailActivity.ARG_NEWS));
        return News.convertFromBundle(intent.getBundleExtra(NewsDetailActivity.ARG_NEWS));
    }

    static String text(View view, int id) {
        // The cast fails if the id names a view that is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
