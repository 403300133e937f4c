/*
 * Checks the comment list of news 1. A first page of 15 comments plus a pending row shows at once,
 * and a posted comment appears at the top. After paging to the end, the contents shown must equal
 * what Controller returns page by page. A second screen must page without waiting on the first. A
 * screen opened without its news must finish, and it must not start a load. The send and field
 * helpers come from NewsDetailActivityTest, and scrollToEnd and text from NewsActivityTest.
 */
package com.belvorio.ballplus;

import static com.belvorio.ballplus.NewsActivityTest.scrollToEnd;
import static com.belvorio.ballplus.NewsActivityTest.text;
import static com.belvorio.ballplus.NewsDetailActivityTest.field;
import static com.belvorio.ballplus.NewsDetailActivityTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.belvorio.ballplus.models.NewsComment;
import com.belvorio.ballplus.utils.Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 11: the comments of news 1 (17 at start: 15 + 2) page by page, and a posted one first.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentActivityTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pagesCommentsAndPutsAPostedOneFirst() {
        NewsCommentActivity activity = open();
        ListView list = activity.findViewById(R.id.lv_comments);
        // The count is 16: the first page of 15 comments plus one pending row that stands for the
        // pages still to load.
        assertEquals(15 + 1, list.getCount());

        send(activity, "Zed", "Posted here");
        // An emptied content field is the sign that the post went through.
        waitFor(() -> field(activity, R.id.edt_content).length() == 0);
        waitFor(() -> {
            // The selection is reset on each round because the list may be rebuilt after the post
            // and scroll away from the top.
            list.setSelection(0);
            return "Posted here".equals(text(list.getChildAt(0), R.id.tv_content_comment));
        });

        scrollToEnd(list);
        List<String> shown = new ArrayList<>();
        // After scrollToEnd the pending row is gone, so every position holds a NewsComment.
        for (int i = 0; i < list.getCount(); i++) {
            shown.add(((NewsComment) list.getItemAtPosition(i)).getContent());
        }
        List<String> held = new ArrayList<>();
        // The offset grows by 15 for as long as each earlier page came back full. For example,
        // with 18 comments, offset 0 gives 15 (15 equals 15, so continue) and offset 15 gives 3
        // (18 is not 30, so stop).
        for (int index = 0; held.size() == index; index += 15) {
            for (NewsComment comment : Controller.getListNewsComment(context, 1, index)) {
                held.add(comment.getContent());
            }
        }
        // Both lists are compared in order, so the posted comment must lead here too.
        assertEquals(held, shown);
    }

    /** Opening the comments again pages them without waiting on the first screen's paging. */
    @Test
    public void aSecondScreenPagesAtOnce() {
        scrollToEnd(open().findViewById(R.id.lv_comments));
        long start = System.currentTimeMillis();
        scrollToEnd(open().findViewById(R.id.lv_comments));
        assertTrue(System.currentTimeMillis() - start < 6000);
    }

    @Test
    public void withoutItsNewsTheScreenClosesAndLoadsNothing() {
        // the load runs at once, so a failure in it fails the test
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Because the executor runs tasks inline, any load the screen started would run here and
        // could fail the test.
        assertTrue(Robolectric.buildActivity(NewsCommentActivity.class).setup().get().isFinishing());
    }

    private NewsCommentActivity open() {
        // The bundle of the first story on page 0 is the news the screen reads its comments for.
        Intent intent = new Intent(context, NewsCommentActivity.class).putExtra(NewsCommentActivity.ARG_NEWS_COMMENTS,
                Controller.getListNews(context, 0).get(0).toBundle());
        NewsCommentActivity activity = Robolectric.buildActivity(NewsCommentActivity.class, intent).setup().get();
        waitFor(() -> ((ListView) activity.findViewById(R.id.lv_comments)).getAdapter() != null);
        return activity;
    }
}
