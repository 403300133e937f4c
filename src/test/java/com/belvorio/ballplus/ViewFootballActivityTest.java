/*
 * Drives ViewFootballActivity under Robolectric. open takes a match from the first page of
 * Controller.getListMatch and starts the activity with it as a bundle. The tests then wait for the
 * video view's URI to reach an expected stream path under ballplus.host. The activity and video
 * fields are shared, and each open call replaces them, so open(103) in the second test works on a
 * fresh activity.
 */
package com.belvorio.ballplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvorio.ballplus.models.LinkMatch;
import com.belvorio.ballplus.models.Match;
import com.belvorio.ballplus.utils.Controller;

import io.vov.vitamio.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Watching a live match (job 6): title and logos, servers, the link worked out per server
 * (direct, or from a page), fallback to the next server, controls, Refresh, Reload all, Exit,
 * and the offline and empty notices.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewFootballActivityTest extends AppTestBase {
    /**
     * The host that stream links point at. awaitVideo puts it in front of each expected path.
     */
    private static final String BASE = System.getProperty("ballplus.host");
    private ViewFootballActivity activity;
    private VideoView video;

    /**
     * Only the first page (index 0) is searched. An id missing there leaves match null, and the
     * call to toBundle then throws a NullPointerException. If an id repeats, the last copy wins.
     */
    private void open(int matchId) {
        Context context = RuntimeEnvironment.getApplication();
        Match match = null;
        for (Match m : Controller.getListMatch(context, 0)) {
            if (m.getId() == matchId) {
                match = m;
            }
        }
        Intent intent = new Intent(context, ViewFootballActivity.class).putExtra("arg_match", match.toBundle());
        // setup() takes the activity through create, start and resume, so loading the first server
        // needs no further calls.
        activity = Robolectric.buildActivity(ViewFootballActivity.class, intent).setup().get();
        video = activity.findViewById(R.id.video_view);
    }

    private void awaitVideo(String path) {
        // The whole URI string is compared, so a stream from another host or path never ends the
        // wait.
        waitFor(() -> video.getVideoURI() != null && video.getVideoURI().toString().equals(BASE + path));
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void watchesLiveMatch() {
        open(101);
        // Server 1's link is the stream itself, so the first URI is stream_high.
        awaitVideo("/live/101/stream_high.m3u8");
        assertEquals("Riverton FC vs Northgate United", ((TextView) activity.findViewById(R.id.tv_match_name)).getText().toString());
        ImageView logoOne = activity.findViewById(R.id.img_logo_club_1);
        ImageView logoTwo = activity.findViewById(R.id.img_logo_club_2);
        waitForImages(() -> logoOne.getDrawable() != null && logoTwo.getDrawable() != null);
        Spinner servers = activity.findViewById(R.id.spinner_server);
        assertEquals(2, servers.getCount());
        assertEquals("Server 1", ((LinkMatch) servers.getItemAtPosition(0)).getName());
        assertEquals("Server 2", ((LinkMatch) servers.getItemAtPosition(1)).getName());

        servers.setSelection(1);
        // Server 2's link is a page, and the stream URI is taken from it.
        awaitVideo("/live/101/index.m3u8");
        // Pausing first means playing again shows that Refresh reached the player.
        video.pause();
        activity.findViewById(R.id.btn_refresh).performClick();
        waitFor(video::isPlaying);

        // After five seconds on the main looper with no touch, both control bars are expected to
        // be hidden, and a tap on the video brings them back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, visibility(R.id.layout_action_top));
        assertEquals(View.GONE, visibility(R.id.layout_action_bottom));
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, visibility(R.id.layout_action_top));
        assertEquals(View.VISIBLE, visibility(R.id.layout_action_bottom));

        // Reload all starts over from server 1 and its direct stream.
        activity.findViewById(R.id.btn_reload_all).performClick();
        awaitVideo("/live/101/stream_high.m3u8");
        activity.findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverWithoutLinkOrWithPlayerErrorGivesWayToNext() {
        // The activity is started offline, so the notice shows the network error and no servers
        // are loaded yet.
        setOnline(false);
        open(102);
        assertEquals(activity.getString(R.string.error_network_notify),
                ((TextView) activity.findViewById(R.id.tv_notify)).getText().toString());
        // Refresh with no servers yet does nothing.
        activity.findViewById(R.id.btn_refresh).performClick();
        assertNull(video.getVideoURI());
        setOnline(true);
        // Try again, now online, fetches the servers again.
        activity.findViewById(R.id.btn_try_again).performClick();
        // Server 1's page lacks the stream; server 2's page holds it between '|'.
        awaitVideo("/live/102/index.m3u8");
        Spinner servers = activity.findViewById(R.id.spinner_server);
        // Server 1 gave no stream, so the spinner has moved to server 2 without any user action.
        assertEquals(1, servers.getSelectedItemPosition());
        // A player error is answered by switching to another stream, and the error text stays
        // hidden. The player argument is null here.
        video.getOnErrorListener().onError(null, 1, 0);
        awaitVideo("/live/102/stream_high.m3u8");
        assertEquals(View.GONE, visibility(R.id.tv_msg_error));
        // A second error makes the error text visible.
        video.getOnErrorListener().onError(null, 1, 0);
        assertEquals(View.VISIBLE, visibility(R.id.tv_msg_error));

        // Match 103's only server has no stream on its page.
        open(103);
        waitFor(() -> visibility(R.id.tv_msg_error) == View.VISIBLE);
        // The error shows even though no video URI was ever set.
        assertNull(video.getVideoURI());
    }

    @Test
    public void matchWithoutServersShowsEmptyNotice() {
        open(104);
        TextView notify = activity.findViewById(R.id.tv_notify);
        // A match with no servers gets the empty-data notice once loading ends.
        waitFor(() -> visibility(R.id.layout_notify) == View.VISIBLE);
        assertEquals(activity.getString(R.string.error_empty_data), notify.getText().toString());
    }
}
