/*
 * Checks the highlight player. Opening it points the VideoView at the highlight's link and labels
 * the controller with its title. It counts exactly one view on the server, or none when offline.
 * Buffering, rate and error events change the notice texts, and a buffering update does not start
 * playback. The tests call the listeners the activity set on the VideoView directly, passing a
 * bare MediaPlayer. A highlight's view count is read again through Controller to see what the
 * server stored.
 */
package com.belvorio.ballplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.belvorio.ballplus.models.Highlight;
import com.belvorio.ballplus.utils.Controller;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayHighlightsActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void openingCountsOneViewAndPlaysTheLink() throws Exception {
        // The highlight is read before the screen opens, so its view count is the count before
        // this visit.
        Highlight highlight = highlight(5);
        PlayHighlightsActivity activity = open(highlight);
        VideoView video = activity.findViewById(R.id.video_view);
        assertEquals(highlight.getLinkVideo(), video.getVideoURI().toString());
        assertEquals(highlight.getTitle(), video.getMediaController().getFileName());
        // The count is read again from the server until it has risen.
        waitFor(() -> highlight(5).getView() > highlight.getView());
        // Waiting a little longer, then expecting exactly one more, catches a view counted twice.
        Thread.sleep(300);
        assertEquals(highlight.getView() + 1, highlight(5).getView());

        // Showing the controls shows the top bar; Exit closes the player.
        video.getMediaController().show();
        assertTrue(activity.findViewById(R.id.btn_exit).isShown());
        activity.findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playerEventsShowTheirTexts() {
        PlayHighlightsActivity activity = open(highlight(6));
        VideoView video = activity.findViewById(R.id.video_view);
        TextView error = activity.findViewById(R.id.tv_msg_error);
        TextView percent = activity.findViewById(R.id.tv_percent_loading);
        TextView rate = activity.findViewById(R.id.tv_rate_loading);
        MediaPlayer player = new MediaPlayer();

        // Buffering start shows the percent and rate texts and keeps the error text hidden.
        video.getOnInfoListener().onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertTrue(percent.isShown() && rate.isShown());
        assertFalse(error.isShown());
        video.start();
        // A buffering update of 45 shows as "45%". Playback, started just before, is held while
        // buffering lasts.
        video.getOnBufferingUpdateListener().onBufferingUpdate(player, 45);
        assertEquals("45%", percent.getText().toString());
        assertFalse(video.isPlaying());
        // Buffering end resumes playback and hides the notice layout.
        video.getOnInfoListener().onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertTrue(video.isPlaying());
        assertFalse(activity.findViewById(R.id.layout_notify).isShown());
        video.getOnInfoListener().onInfo(player, MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED, 512);
        // A rate of 512 is shown with the unit and two trailing spaces.
        assertEquals("512kb/s  ", rate.getText().toString());

        // An error with what = 1 shows the live-match updating message.
        video.getOnErrorListener().onError(player, 1, 0);
        assertTrue(error.isShown());
        assertEquals(activity.getString(R.string.video_live_match_updating), error.getText().toString());
    }

    @Test
    public void offlineShowsNoticeAndCountsNoView() throws Exception {
        setOnline(false);
        Highlight highlight = highlight(7);
        TextView error = open(highlight).findViewById(R.id.tv_msg_error);
        assertEquals(app.getString(R.string.error_network_notify), error.getText().toString());
        // The sleep gives any view count time to land, so an unchanged count shows none was sent.
        Thread.sleep(300);
        assertEquals(highlight.getView(), highlight(7).getView());
    }

    private Highlight highlight(int id) {
        return Controller.getListHighlight(app, 0).get(id - 1);
    }

    private PlayHighlightsActivity open(Highlight highlight) {
        // The extra key is written out as a literal here.
        Intent intent = new Intent(app, PlayHighlightsActivity.class).putExtra("arg_highlights", highlight.toBundle());
        return Robolectric.buildActivity(PlayHighlightsActivity.class, intent).setup().get();
    }
}
