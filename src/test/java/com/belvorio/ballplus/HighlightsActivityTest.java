/*
 * Checks the highlights grid against the stub server: the first cell's title and banner image,
 * paging to all 18 highlights, and taps that open PlayHighlightsActivity with the tapped
 * highlight. It also covers the offline notice followed by Try again and reload. tapAndOpen clicks
 * one cell and reads the highlight id from the started intent.
 */
package com.belvorio.ballplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belvorio.ballplus.models.Highlight;
import com.belvorio.ballplus.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HighlightsActivityTest extends AppTestBase {
    @Test
    public void gridPagesAllHighlightsAndTapOpensPlayer() {
        HighlightsActivity activity = Robolectric.buildActivity(HighlightsActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grv_highlights);
        waitFor(() -> grid.getChildCount() > 0);
        TextView title = grid.getChildAt(0).findViewById(R.id.tv_highlight);
        ImageView image = grid.getChildAt(0).findViewById(R.id.img_banner_highlight);
        assertEquals("Highlights: Riverton FC vs Northgate United", title.getText().toString());
        waitForImages(() -> image.getDrawable() != null);

        // Scrolling to the end shows the pending row, which loads the next page (15 + 3), once.
        ListAdapter adapter = grid.getAdapter();
        waitFor(() -> {
            // Selection is re-applied on each round, because the pending row only loads once it is
            // shown, and the count settles at 18.
            grid.setSelection(adapter.getCount() - 1);
            return adapter.getCount() == 18;
        });
        for (int i = 0; i < 18; i++) {
            // Ids run 1 to 18 in grid order, with no page repeated.
            assertEquals(i + 1, ((Highlight) adapter.getItem(i)).getId());
        }

        // A plain tap and the tap on the ads turn (every NUMBER_SHOW_ADS-th) both open the player.
        int position = grid.getLastVisiblePosition();
        // Ids equal position + 1 by the check above, so the returned id confirms the tapped cell's
        // highlight was passed on.
        assertEquals(position + 1, tapAndOpen(activity, grid, position));
        ShareUtils shareUtils = new ShareUtils(activity);
        // Calls isShowAds until getShowAds reports 19; the loop ends only because each call moves
        // that stored count.
        while (shareUtils.getShowAds() != 19) {
            shareUtils.isShowAds();
        }
        assertEquals(position + 1, tapAndOpen(activity, grid, position));
    }

    @Test
    public void offlineShowsNoticeAndTryAgainAndReloadLoad() {
        setOnline(false);
        HighlightsActivity activity = Robolectric.buildActivity(HighlightsActivity.class).setup().get();
        TextView notice = activity.findViewById(R.id.tv_notify);
        // Offline, the notice shows right after setup, without waiting on the looper.
        assertTrue(notice.isShown());
        assertEquals(activity.getString(R.string.error_network_notify), notice.getText().toString());

        setOnline(true);
        activity.findViewById(R.id.btn_try_again).performClick();
        View data = activity.findViewById(R.id.layout_data);
        waitFor(data::isShown);

        shadowOf(activity).clickMenuItem(R.id.action_reload);
        // Reload shows the progress layout at once, before the new answer is handled.
        assertTrue(activity.findViewById(R.id.layout_progress).isShown());
        waitFor(data::isShown);
        assertEquals(16, ((GridView) activity.findViewById(R.id.grv_highlights)).getAdapter().getCount());
    }

    private static int tapAndOpen(HighlightsActivity activity, GridView grid, int position) {
        // getChildAt counts only the cells on screen, so the adapter position is shifted by the
        // first visible one.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayHighlightsActivity.class.getName(), intent.getComponent().getClassName());
        return Highlight.convertFromBundle(intent.getBundleExtra("arg_highlights")).getId();
    }
}
