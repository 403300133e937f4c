/*
 * Tests the home screen of MainActivity against the stub server: today's match list, the four news
 * and four highlight slots with their images, and the news-only layout. It also covers notices
 * with Try again and reload, the buttons and slots that open other screens, the bonus game dialog,
 * the ads banner and interstitial counting, and the double back press. start builds the activity
 * and waits until the progress layout is hidden. tap clicks a view and returns the activity it
 * started, or null when none was started. match finds a match row by its two club names.
 */
package com.belvorio.ballplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvorio.ballplus.adapters.NewsAdapter;
import com.belvorio.ballplus.ads.AdConfig;
import com.belvorio.ballplus.dialogs.DialogAppGame;
import com.belvorio.ballplus.models.Highlight;
import com.belvorio.ballplus.models.Match;
import com.belvorio.ballplus.models.News;
import com.belvorio.ballplus.utils.ShareUtils;
import com.belvorio.ballplus.views.LiveFootballView;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    /**
     * Title view ids of the four news slots and, below, the four highlight slots, ordered slot 1
     * to 4 so index i pairs with the i-th expected title.
     */
    private static final int[] NEWS_TITLES = {R.id.tv_news_title_1, R.id.tv_news_title_2, R.id.tv_news_title_3, R.id.tv_news_title_4};
    private static final int[] HIGHLIGHT_TITLES = {R.id.tv_highlight_1, R.id.tv_highlight_2, R.id.tv_highlight_3, R.id.tv_highlight_4};
    /**
     * The eight images that must all have a drawable: four news banners, then four highlight
     * banners.
     */
    private static final int[] IMAGES = {R.id.news_banner_1, R.id.news_banner_2, R.id.news_banner_3, R.id.news_banner_4,
            R.id.img_banner_highlight_1, R.id.img_banner_highlight_2, R.id.img_banner_highlight_3, R.id.img_banner_highlight_4};

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits on the progress layout, not the data layout, so the same helper serves tests that
        // end on a notice or on the news-only layout.
        waitFor(() -> activity.findViewById(R.id.layout_progress).getVisibility() != View.VISIBLE);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent tap(Activity activity, View view) {
        view.performClick();
        // Reads Robolectric's record of started activities, which is null when the click started
        // none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static View match(Activity activity, String clubOne, String clubTwo) {
        ViewGroup list = activity.findViewById(R.id.layout_list_match);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text(row, R.id.tv_club_one_name).equals(clubOne) && text(row, R.id.tv_club_two_name).equals(clubTwo)) {
                return row;
            }
        }
        // Fails at once instead of returning null, so a missing row shows which pair was looked
        // up.
        throw new AssertionError("no match " + clubOne + " - " + clubTwo);
    }

    @Test
    public void homeShowsTodaysMatchesFourNewsAndFourHighlightsWithImages() {
        MainActivity activity = start();
        View home = activity.findViewById(R.id.layout_data);
        assertEquals(View.VISIBLE, home.getVisibility());
        ViewGroup matches = activity.findViewById(R.id.layout_list_match);
        assertEquals(18, matches.getChildCount());
        assertTrue(matches.getChildAt(0) instanceof LiveFootballView);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_not_match_today).getVisibility());
        View finished = match(activity, "Eastbay Rovers", "Lakeside City");
        // A finished match shows its kick-off time and both scores, joined into one string to
        // compare at once.
        assertEquals("13:00 2 1", text(finished, R.id.tv_time) + " " + text(finished, R.id.tv_club_one_goals) + " " + text(finished, R.id.tv_club_two_goals));
        String[] news = {"Late winner lifts Riverton FC", "Northgate United sign young striker", "Eastbay Rovers keep clean sheet", "Highfield Athletic coach extends contract"};
        for (int i = 0; i < 4; i++) {
            assertEquals(news[i], text(home, NEWS_TITLES[i]));
            assertTrue(text(home, HIGHLIGHT_TITLES[i]).startsWith("Highlights: "));
        }
        assertEquals("Posted on 16/12/2025 137", text(home, R.id.tv_news_date_1) + " " + text(home, R.id.tv_news_view_1));
        // Waits until all eight slot images and the finished match's first club logo have
        // drawables.
        waitForImages(() -> {
            for (int id : IMAGES) {
                if (((ImageView) activity.findViewById(id)).getDrawable() == null) {
                    return false;
                }
            }
            return ((ImageView) finished.findViewById(R.id.img_club_one_logo)).getDrawable() != null;
        });
    }

    @Test
    public void newsOnlyListHeaderPagingTapsAndReloadKeepOneHeader() {
        // With stub.turn_on at 0 the home screen comes up in its news-only layout, as the two
        // visibility checks show; the property is cleared in finally so later tests see the full
        // home.
        System.setProperty("stub.turn_on", "0");
        try {
            MainActivity activity = start();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_data_news).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.layout_data).getVisibility());
            ListView list = activity.findViewById(R.id.lv_news);
            // The list's position 0 is the header view, which shows the first news item.
            View header = list.getAdapter().getView(0, null, list);
            assertEquals("Late winner lifts Riverton FC", text(header, R.id.tv_news_title));
            NewsAdapter adapter = (NewsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            // The wrapped adapter holds the other 14 items of the first page, the first one
            // sitting in the header.
            assertEquals(14, adapter.getNewsBaseAdapter().getCount());
            // Scrolling to the end shows the pending row, which loads the next page (news 16-18).
            BooleanSupplier scrolled = () -> {
                list.setSelection(list.getCount() - 1);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return adapter.getNewsBaseAdapter().getCount() == 17 && list.getLastVisiblePosition() == list.getCount() - 1;
            };
            try {
                waitFor(scrolled);
            } catch (AssertionError e) {
                waitFor(scrolled); // a page fetched by any news list in the last 10 s delays the next
            }
            for (int i = 0; i < 17; i++) {
                // The wrapped list runs from news 2 to 18 in order, news 1 staying in the header.
                assertEquals(i + 2, adapter.getNewsBaseAdapter().getItem(i).getId());
            }
            // Position 3 counts the header, so it is the third wrapped item, news 4.
            list.performItemClick(null, 3, 0);
            Intent row = shadowOf(activity).getNextStartedActivity();
            assertEquals(NewsDetailActivity.class.getName(), row.getComponent().getClassName());
            assertEquals(4, News.convertFromBundle(row.getBundleExtra("arg_news")).getId());
            assertEquals(1, News.convertFromBundle(tap(activity, header).getBundleExtra("arg_news")).getId());
            activity.findViewById(R.id.img_reload).performClick();
            waitFor(() -> activity.findViewById(R.id.layout_data_news).getVisibility() == View.VISIBLE);
            // Reload must not add a second header to the list.
            assertEquals(1, list.getHeaderViewsCount());
        } finally {
            System.clearProperty("stub.turn_on");
        }
    }

    @Test
    public void offlineAndFailedAnswersShowNoticesTryAgainAndReloadLoadOnce() throws IOException {
        // The network is taken away before setup, so the first load ends on the network notice.
        setOnline(false);
        MainActivity activity = start();
        TextView notify = activity.findViewById(R.id.tv_notify);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_notify).getVisibility());
        assertEquals(activity.getString(R.string.error_network_notify), notify.getText().toString());
        setOnline(true);
        serverDown(() -> {
            activity.findViewById(R.id.btn_try_again).performClick();
            // Online but with the server unreachable, Try again ends on the error_empty_data
            // notice instead of the network one.
            waitFor(() -> activity.getString(R.string.error_empty_data).equals(notify.getText().toString()));
        });
        activity.findViewById(R.id.btn_try_again).performClick();
        waitFor(() -> activity.findViewById(R.id.layout_data).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.img_reload).performClick();
        waitFor(() -> activity.findViewById(R.id.layout_data).getVisibility() == View.VISIBLE);
        // After Try again and reload, the list still has 18 children, not the rows of both loads,
        // and the fourth news slot is shown.
        assertEquals(18, ((ViewGroup) activity.findViewById(R.id.layout_list_match)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_news_4).getVisibility());
    }

    @Test
    public void buttonsAndItemsOpenTheirScreensNotLiveMatchOpensNothing() {
        MainActivity activity = start();
        int[] buttons = {R.id.btn_live_football, R.id.btn_fixtures, R.id.btn_tables, R.id.btn_news, R.id.btn_highlights,
                R.id.btn_more_live_football, R.id.btn_more_news, R.id.btn_more_highlights};
        Class<?>[] screens = {LiveFootballActivity.class, FixturesActivity.class, TablesActivity.class, NewsActivity.class,
                HighlightsActivity.class, LiveFootballActivity.class, NewsActivity.class, HighlightsActivity.class};
        // buttons and screens are parallel arrays: the button at index i must open the screen at
        // the same index.
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i].getName(), tap(activity, activity.findViewById(buttons[i])).getComponent().getClassName());
        }
        Intent news = tap(activity, activity.findViewById(R.id.layout_news_detail_2));
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(2, News.convertFromBundle(news.getBundleExtra("arg_news")).getId());
        Intent highlight = tap(activity, activity.findViewById(R.id.layout_highlight_3));
        assertEquals(PlayHighlightsActivity.class.getName(), highlight.getComponent().getClassName());
        assertEquals(3, Highlight.convertFromBundle(highlight.getBundleExtra("arg_highlights")).getId());
        Intent live = tap(activity, match(activity, "Riverton FC", "Northgate United"));
        assertEquals(ViewFootballActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(101, Match.convertFromBundle(live.getBundleExtra("arg_match")).getId());
        // A finished match and a not-started match open no screen; only the live one does.
        assertNull(tap(activity, match(activity, "Eastbay Rovers", "Lakeside City")));
        assertNull(tap(activity, match(activity, "Stonebridge Town", "Lakeside City")));
    }

    @Test
    public void bonusGameDialogOkOpensStoreCancelClosesNoneWhenInstalled() {
        MainActivity activity = start();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogAppGame);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Try Puzzle Game, a free puzzle game!", text(dialog.getWindow().getDecorView(), R.id.tv_message));
        waitForImages(() -> ((ImageView) dialog.findViewById(R.id.img_app_icon)).getDrawable() != null);
        Intent store = tap(activity, dialog.findViewById(R.id.btn_ok));
        // OK opens the store entry of the advertised package and dismisses the dialog.
        assertEquals("market://details?id=com.example.puzzlegame", store.getDataString());
        assertFalse(dialog.isShowing());

        MainActivity second = start();
        // A second home screen shows its own dialog; Cancel opens nothing and dismisses it.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNull(tap(second, again.findViewById(R.id.btn_cancel)));
        assertFalse(again.isShowing());

        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.puzzlegame";
        // With the advertised package installed, a third start must show no new dialog, so the
        // latest stays the one from the second start.
        shadowOf(activity.getPackageManager()).installPackage(game);
        MainActivity third = start();
        // AsyncTasks run one after another: once the ads answer is stored, the bonus answer was handled.
        waitFor(() -> new ShareUtils(third).isAds());
        assertEquals(again, ShadowDialog.getLatestDialog());

        // a home screen closed before the answer arrives shows no dialog
        shadowOf(activity.getPackageManager()).deletePackage(game.packageName);
        // Clearing the ads flag gives the next wait a fresh marker: once it is stored again, the
        // late bonus answer has been handled too.
        new ShareUtils(activity).setAds(false);
        // The activity is finished right after create, before its background answers come back.
        Robolectric.buildActivity(MainActivity.class).create().get().finish();
        waitFor(() -> new ShareUtils(activity).isAds());
        assertEquals(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void adsAnswerStoresFlagBuildsBannerAndTapsStillOpenThroughInterstitial() throws Exception {
        MainActivity activity = start();
        ShareUtils shareUtils = new ShareUtils(activity);
        waitFor(shareUtils::isAds);
        ViewGroup ads = activity.findViewById(R.id.layout_ads);
        // The ads answer builds an AdView as the first child of the ads layout.
        assertTrue(ads.getChildAt(0) instanceof AdView);
        // The interstitial field is private, so it is read by reflection to check it was created.
        java.lang.reflect.Field interstitial = MainActivity.class.getDeclaredField("mInterstitialAd");
        interstitial.setAccessible(true);
        assertNotNull(interstitial.get(activity));
        // Every NUMBER_SHOW_ADS-th tap goes through the interstitial, which never loads here: each tap opens the news.
        for (int i = 0; i < AdConfig.NUMBER_SHOW_ADS; i++) {
            assertEquals(1, News.convertFromBundle(tap(activity, activity.findViewById(R.id.layout_news_detail_1)).getBundleExtra("arg_news")).getId());
        }
        // After NUMBER_SHOW_ADS taps the stored count is back at 0.
        assertEquals(0, shareUtils.getShowAds());
        // With the flag stored, the next start builds the banner at once.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No wait here: the banner is already in place right after setup.
        assertTrue(((ViewGroup) next.findViewById(R.id.layout_ads)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity activity = start();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 2100 ms passes the two-second window, so this second press counts as a first press again
        // and shows another toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // Pressed again at once, within the window, the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
