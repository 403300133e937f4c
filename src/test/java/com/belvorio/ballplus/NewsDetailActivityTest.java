/*
 * Checks the article screen. It shows the story's texts, the story's HTML in a WebView and its top
 * comments. More opens the full comment list for the same news. Send is enabled only when both
 * fields are filled, and a sent comment goes to the top. Each test opens the screen with a News
 * bundle and waits for the progress overlay to hide before asserting. A refused send must keep
 * what was typed. The static field and send helpers are also used by NewsCommentActivityTest.
 */
package com.belvorio.ballplus;

import static com.belvorio.ballplus.NewsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.belvorio.ballplus.models.News;
import com.belvorio.ballplus.utils.Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 10: one article with its top comments, More, and posting a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest extends AppTestBase {

    @Test
    public void showsTheNewsAndPostsACommentFirst() {
        NewsDetailActivity activity = open(news(4));
        // The decor view is searched because these texts sit in the activity's layout, not in one
        // row.
        assertEquals("Posted on 16/12/2025", text(activity.getWindow().getDecorView(), R.id.tv_news_date));
        assertEquals("248 views", text(activity.getWindow().getDecorView(), R.id.tv_news_view));
        assertEquals("Short summary: highfield athletic coach extends contract.",
                text(activity.getWindow().getDecorView(), R.id.tv_desc));
        // The WebView shadow records the last loadDataWithBaseURL call, and its data must hold the
        // story's heading.
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data
                .contains("<h2>Highfield Athletic coach extends contract</h2>"));
        ViewGroup comments = activity.findViewById(R.id.layout_list_comment);
        // News 4 starts with four top comments, and the newest (#4) comes first.
        assertEquals(4, comments.getChildCount());
        assertEquals("Well deserved win. (#4)", text(comments.getChildAt(0), R.id.tv_content_comment));

        activity.findViewById(R.id.btn_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsCommentActivity.class.getName(), more.getComponent().getClassName());
        // The More intent carries the same story, id 4, under the comment screen's key.
        assertEquals(4, News.convertFromBundle(more.getBundleExtra(NewsCommentActivity.ARG_NEWS_COMMENTS)).getId());

        send(activity, "Mai", "Good read");
        // A fifth child appearing means the posted comment was added to the top of the four.
        waitFor(() -> comments.getChildCount() == 5);
        assertEquals("Good read", text(comments.getChildAt(0), R.id.tv_content_comment));
        assertEquals("Mai", text(comments.getChildAt(0), R.id.tv_name));
        // After a successful send the content is cleared, but the name stays for the next comment.
        assertEquals("", field(activity, R.id.edt_content).getText().toString());
        assertEquals("Mai", field(activity, R.id.edt_name).getText().toString());

        // A fresh screen for the same news still shows the name and the new comment, so both
        // outlast the first activity.
        NewsDetailActivity again = open(news(4));
        assertEquals("Mai", field(again, R.id.edt_name).getText().toString());
        assertEquals("Good read", text(((ViewGroup) again.findViewById(R.id.layout_list_comment)).getChildAt(0),
                R.id.tv_content_comment));
    }

    @Test
    public void moreShowsFromFourComments() {
        NewsDetailActivity activity = open(news(5));
        View more = activity.findViewById(R.id.btn_more);
        // News 5 starts with three comments, too few for More. One more makes four, and the wait
        // then expects More to show.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.layout_list_comment)).getChildCount());
        assertEquals(View.GONE, more.getVisibility());
        send(activity, "Mai", "Fourth");
        waitFor(() -> more.getVisibility() == View.VISIBLE);
    }

    /** The server refuses comments on a news id it does not know. */
    @Test
    public void sendNeedsBothFieldsAndARefusedSendGivesTheTextBack() {
        // Id 99 is unknown to the server, so the send below is refused.
        NewsDetailActivity activity = open(new News(99, "Gone", "", "", 0, 0, 0));
        View button = activity.findViewById(R.id.btn_send_comment);
        assertFalse(button.isEnabled());
        // A content of only a space counts as empty, so Send stays disabled.
        fill(activity, "Mai", " ");
        assertFalse(button.isEnabled());
        fill(activity, "", "Hello");
        assertFalse(button.isEnabled());
        send(activity, "Mai", "Hello");
        // The wait ends only once a toast with the failure text has been shown.
        waitFor(() -> "Your comment could not be sent.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Mai", field(activity, R.id.edt_name).getText().toString());
        assertEquals("Hello", field(activity, R.id.edt_content).getText().toString());
        // The button is enabled again so the same text can be resent.
        assertTrue(button.isEnabled());
    }

    @Test
    public void withoutItsNewsTheScreenCloses() {
        assertTrue(Robolectric.buildActivity(NewsDetailActivity.class).setup().get().isFinishing());
    }

    private static News news(int id) {
        // The id minus one is used as an index, which relies on page 0 listing stories in id order
        // from 1.
        return Controller.getListNews(RuntimeEnvironment.getApplication(), 0).get(id - 1);
    }

    private static NewsDetailActivity open(News news) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra(NewsDetailActivity.ARG_NEWS, news.toBundle());
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // The screen is ready once its progress overlay is no longer visible.
        waitFor(() -> activity.findViewById(R.id.layout_progress).getVisibility() != View.VISIBLE);
        return activity;
    }

    static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static void fill(Activity activity, String name, String comment) {
        field(activity, R.id.edt_name).setText(name);
        field(activity, R.id.edt_content).setText(comment);
    }

    /** Fills both fields and taps Send, which must then be enabled. */
    static void send(Activity activity, String name, String comment) {
        fill(activity, name, comment);
        View button = activity.findViewById(R.id.btn_send_comment);
        // Asserting before the click makes a disabled button fail the test here, not later in a
        // wait.
        assertTrue(button.isEnabled());
        button.performClick();
    }
}
