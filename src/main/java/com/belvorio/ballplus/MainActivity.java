/*
 * Builds the home screen: a background load fetches one combined payload, and onPostExecute
 * chooses between a full dashboard and a news-only list. The full dashboard shows today's matches,
 * up to four news slots and up to four highlight tiles; the news-only list is a ListView with a
 * header. The payload's turn-on flag decides which one appears. Taps on matches, news and
 * highlights pass through the show-interstitial helpers when the stored show-ads flag is set, so
 * an ad can come before the detail screen opens. Ads are set up in onCreate when a stored flag
 * allows it, or after a server check turns them on. The screen also handles double-back-to-exit, a
 * bonus dialog and match reminder alarms.
 */
package com.belvorio.ballplus;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvorio.ballplus.adapters.NewsAdapter;
import com.belvorio.ballplus.ads.AdConfig;
import com.belvorio.ballplus.dialogs.DialogAppGame;
import com.belvorio.ballplus.listeners.OnLiveMainListener;
import com.belvorio.ballplus.logs.FootballLog;
import com.belvorio.ballplus.logs.FootballToast;
import com.belvorio.ballplus.models.AppGame;
import com.belvorio.ballplus.models.Highlight;
import com.belvorio.ballplus.models.ListMainOJ;
import com.belvorio.ballplus.models.Match;
import com.belvorio.ballplus.models.News;
import com.belvorio.ballplus.receivers.AlarmReceiver;
import com.belvorio.ballplus.utils.Controller;
import com.belvorio.ballplus.utils.ShareUtils;
import com.belvorio.ballplus.utils.Utils;
import com.belvorio.ballplus.views.HeaderNewsView;
import com.belvorio.ballplus.views.LiveFootballView;
import com.belvorio.ballplus.views.NewsBannerImageView;
import com.belvorio.ballplus.views.SquareImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own click listener. onClick sorts taps by comparing the clicked view against the
 * stored widget fields by reference, so each clickable view must be found and stored in initView
 * before it is registered.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    private NewsAdapter adapter;
    private ShareUtils shareUtils;

    private LinearLayout
            mLayoutProgress,
            mLayoutNotify,
            mLayoutData,
            mLayoutDataNews,
            mLayoutAds;
    private TextView
            mTextViewNotMatchToday,
            mTextViewNotify,
            mTextViewNewsDate_1,
            mTextViewNewsView_1,
            mTextViewNewsComment_1,
            mTextViewNewsTitle_1,
            mTextViewNewsComment_2,
            mTextViewNewsDate_2,
            mTextViewNewsView_2,
            mTextViewNewsTitle_2,
            mTextViewNewsComment_3,
            mTextViewNewsDate_3,
            mTextViewNewsView_3,
            mTextViewNewsTitle_3,
            mTextViewNewsDate_4,
            mTextViewNewsView_4,
            mTextViewNewsTitle_4,
            mTextViewNewsComment_4,
            mTextViewTitleHighlight_1,
            mTextViewTitleHighlight_2,
            mTextViewTitleHighlight_3,
            mTextViewTitleHighlight_4;
    private LinearLayout
            mLayoutLiveMatchToday,
            mLayoutTitleLiveMatchToday,
            mLayoutListMatch,
            mLayoutNews,
            mLayoutTitleNews,
            mLayoutListNews,
            mLayoutNews_1,
            mLayoutNewsDetail_1,
            mLayoutNews_2,
            mLayoutNewsDetail_2,
            mLayoutNews_3,
            mLayoutNewsDetail_3,
            mLayoutNews_4,
            mLayoutNewsDetail_4,
            mLayoutHighlights,
            mLayoutHighlightsTitle,
            mLayoutListHighlight,
            mLayoutHighlight_1,
            mLayoutHighlight_2,
            mLayoutHighlight_3,
            mLayoutHighlight_4,
            mLayoutListHighlightChild_1,
            mLayoutListHighlightChild_2,
            mLayoutActionChild_1,
            mLayoutActionChild_2,
            mLayoutAction;
    private NewsBannerImageView
            mImageViewNewsBanner_1,
            mImageViewNewsBanner_2,
            mImageViewNewsBanner_3,
            mImageViewNewsBanner_4;
    private Button
            mButtonMoreLiveMatch,
            mButtonMoreNews,
            mButtonMoreHighlights,
            mButtonLiveFootball,
            mButtonFixtures,
            mButtonTables,
            mButtonNews,
            mButtonHighlights,
            mButtonTryAgain;
    private SquareImageView
            mSquareImageViewHighlight_1,
            mSquareImageViewHighlight_2,
            mSquareImageViewHighlight_3,
            mSquareImageViewHighlight_4;
    private ImageView
            mImageViewPlayHighlight_1,
            mImageViewPlayHighlight_2,
            mImageViewPlayHighlight_3,
            mImageViewPlayHighlight_4,
            mImageViewReload;
    private ListView mListViewNews;
    /**
     * Holds the payload from the last successful load, assigned in initData just before the
     * setData methods run. onClick and the news-only list read their items from it, so it stays
     * null until a load with data finishes.
     */
    private ListMainOJ mListMain;

    /**
     * Set by the first back press and cleared by mRunnableClearPressedOne. A second press while it
     * is true really leaves the screen.
     */
    private boolean isPressedOne = false;
    /**
     * Posted with a 2000 ms delay by postClearPressedOneRunnable. It closes the window for the
     * second back press by resetting the flag.
     */
    private Runnable mRunnableClearPressedOne = new Runnable() {

        @Override
        public void run() {
            if (isPressedOne) {
                isPressedOne = false;
            }
        }
    };
    /**
     * Created while the activity is being built, so the delayed runnables it posts run on that
     * same thread and do not race the click handlers over isPressedOne.
     */
    private Handler mHandler = new Handler();
    /**
     * Stays null until initAds runs, so every show-interstitial helper checks for null before
     * touching it.
     */
    private InterstitialAd mInterstitialAd;
    private AdView adView;

    /**
     * Creates the banner and adds it to mLayoutAds, and creates the interstitial. One AdRequest
     * serves both loads. Called from onCreate when ads are already enabled, or later from checkAds
     * once the server turns them on.
     */
    private void initAds() {
        mLayoutAds = (LinearLayout) findViewById(R.id.layout_ads);
        adView = new AdView(this);
        adView.setAdUnitId(AdConfig.getAdBanner());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed banner load hides its container, so the screen keeps no empty strip for
                // it.
                mLayoutAds.setVisibility(View.GONE);
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                // The container is shown again when an ad opens or loads, which also undoes an
                // earlier hide after a failed request.
                mLayoutAds.setVisibility(View.VISIBLE);
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                mLayoutAds.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdConfig.AD_TEST_DEVICE).build();
        mLayoutAds.addView(adView);
        adView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AdConfig.getAdFull());
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Opens the match player, with an interstitial in front of it when one is ready. The three
     * cases: a loaded ad gets a close listener that starts the player, then shows; an ad that
     * exists but is not loaded starts a reload and opens the player at once; a null ad opens the
     * player at once.
     */
    private void showInterstitialLiveFootball(final Match match) {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            // The listener is replaced on every call, so only the match from the latest call opens
            // when the ad closes.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(MainActivity.this, ViewFootballActivity.class);
                    intent.putExtra("arg_match", match.toBundle());
                    startActivity(intent);
                }
            });
            mInterstitialAd.show();
        } else {
            // Starting the reload here lets the next tap find a ready ad. The current tap does not
            // wait for it.
            if (mInterstitialAd != null && !mInterstitialAd.isLoaded()) {
                // RELOAD INTERSTITIAL
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdConfig.AD_TEST_DEVICE).build();
                mInterstitialAd.loadAd(adRequest);
                Intent intent = new Intent(MainActivity.this, ViewFootballActivity.class);
                intent.putExtra("arg_match", match.toBundle());
                startActivity(intent);
            } else {
                Intent intent = new Intent(MainActivity.this, ViewFootballActivity.class);
                intent.putExtra("arg_match", match.toBundle());
                startActivity(intent);
            }
        }
    }

    /**
     * Same three-way logic as showInterstitialLiveFootball, but it opens the news detail screen
     * with the news item bundled under "arg_news".
     */
    private void showInterstitialNews(final News news) {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(MainActivity.this, NewsDetailActivity.class);
                    intent.putExtra("arg_news", news.toBundle());
                    startActivity(intent);
                }
            });
            mInterstitialAd.show();
        } else {
            if (mInterstitialAd != null && !mInterstitialAd.isLoaded()) {
                // RELOAD INTERSTITIAL
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdConfig.AD_TEST_DEVICE).build();
                mInterstitialAd.loadAd(adRequest);
                Intent intent = new Intent(MainActivity.this, NewsDetailActivity.class);
                intent.putExtra("arg_news", news.toBundle());
                startActivity(intent);
            } else {
                Intent intent = new Intent(MainActivity.this, NewsDetailActivity.class);
                intent.putExtra("arg_news", news.toBundle());
                startActivity(intent);
            }
        }
    }

    /**
     * Shows a ready interstitial with an empty close listener, so it opens no screen afterwards.
     * When the ad is not ready, it only starts a reload. onDestroy calls it on the way out.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            // Replacing the listener here drops any earlier one that would have started a detail
            // screen when the ad closes.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                }
            });
            mInterstitialAd.show();
        } else {
            if (mInterstitialAd != null && !mInterstitialAd.isLoaded()) {
                // RELOAD INTERSTITIAL
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdConfig.AD_TEST_DEVICE).build();
                mInterstitialAd.loadAd(adRequest);
            }
        }
    }

    /**
     * Same three-way logic again, for the highlight player, with the highlight bundled under
     * "arg_highlights".
     */
    private void showInterstitialHighlights(final Highlight highlight) {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(MainActivity.this, PlayHighlightsActivity.class);
                    intent.putExtra("arg_highlights", highlight.toBundle());
                    startActivity(intent);
                }
            });
            mInterstitialAd.show();
        } else {
            if (mInterstitialAd != null && !mInterstitialAd.isLoaded()) {
                // RELOAD INTERSTITIAL
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdConfig.AD_TEST_DEVICE).build();
                mInterstitialAd.loadAd(adRequest);
                Intent intent = new Intent(MainActivity.this, PlayHighlightsActivity.class);
                intent.putExtra("arg_highlights", highlight.toBundle());
                startActivity(intent);
            } else {
                Intent intent = new Intent(MainActivity.this, PlayHighlightsActivity.class);
                intent.putExtra("arg_highlights", highlight.toBundle());
                startActivity(intent);
            }
        }
    }

    /**
     * Teardown: the banner is destroyed first, then any pending back-press reset is removed so the
     * handler holds no callback for this screen. When ads are enabled, the exit interstitial is
     * shown before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        removeClearPressedOneRunnable();
        // shareUtils is created in onCreate, so it is set before this runs.
        if (shareUtils.isAds()) {
            showInterstitial();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Banner pause and resume follow the activity lifecycle. The null check covers the case
        // where initAds never ran because ads are off.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // shareUtils has to exist before initView, because initView starts initData, and its click
        // handlers and the ads checks read flags from it.
        shareUtils = new ShareUtils(MainActivity.this);
        initView();
        // When ads are already enabled, they load right away. Otherwise checkAds asks the server,
        // and it may call initAds later from its onPostExecute.
        if (shareUtils.isAds()) {
            initAds();
        } else {
            checkAds();
        }
    }

    /**
     * Two presses within 2000 ms leave the screen. The first press sets the flag, shows a toast
     * and schedules the reset. Example: presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500
     * ms only show the toast again, because the reset ran at 2000 ms.
     */
    @Override
    public void onBackPressed() {
        if (isPressedOne) {
            super.onBackPressed();
        } else {
            isPressedOne = true;
            Toast.makeText(this, getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show();
            postClearPressedOneRunnable();
        }
    }

    private void removeClearPressedOneRunnable() {
        mHandler.removeCallbacks(mRunnableClearPressedOne);
    }

    /**
     * Removing the runnable before posting keeps one reset pending at a time, so a new first press
     * always gets its full 2000 ms.
     */
    private void postClearPressedOneRunnable() {
        removeClearPressedOneRunnable();
        mHandler.postDelayed(mRunnableClearPressedOne, 2000);
    }

    /**
     * Looks up and stores every widget and registers this activity as the click listener. It then
     * starts the main data load and the bonus-app request. Both run as background tasks whose
     * results land after this method returns.
     */
    private void initView() {
        mLayoutProgress = (LinearLayout) findViewById(R.id.layout_progress);
        mLayoutNotify = (LinearLayout) findViewById(R.id.layout_notify);
        mTextViewNotify = (TextView) findViewById(R.id.tv_notify);
        mButtonTryAgain = (Button) findViewById(R.id.btn_try_again);
        mButtonTryAgain.setOnClickListener(this);
        mImageViewReload = (ImageView) findViewById(R.id.img_reload);
        mImageViewReload.setOnClickListener(this);

        mButtonMoreLiveMatch = (Button) findViewById(R.id.btn_more_live_football);
        mButtonMoreLiveMatch.setOnClickListener(this);
        mButtonMoreNews = (Button) findViewById(R.id.btn_more_news);
        mButtonMoreNews.setOnClickListener(this);
        mButtonMoreHighlights = (Button) findViewById(R.id.btn_more_highlights);
        mButtonMoreHighlights.setOnClickListener(this);

        mLayoutDataNews = (LinearLayout) findViewById(R.id.layout_data_news);
        mListViewNews = (ListView) findViewById(R.id.lv_news);

        mLayoutData = (LinearLayout) findViewById(R.id.layout_data);
        mLayoutAction = (LinearLayout) findViewById(R.id.layout_action);

        mButtonLiveFootball = (Button) findViewById(R.id.btn_live_football);
        mButtonLiveFootball.setOnClickListener(this);

        mLayoutActionChild_1 = (LinearLayout) findViewById(R.id.layout_action_child_1);
        mButtonFixtures = (Button) findViewById(R.id.btn_fixtures);
        mButtonFixtures.setOnClickListener(this);
        mButtonTables = (Button) findViewById(R.id.btn_tables);
        mButtonTables.setOnClickListener(this);

        mLayoutActionChild_2 = (LinearLayout) findViewById(R.id.layout_action_child_2);
        mButtonNews = (Button) findViewById(R.id.btn_news);
        mButtonNews.setOnClickListener(this);
        mButtonHighlights = (Button) findViewById(R.id.btn_highlights);
        mButtonHighlights.setOnClickListener(this);

        mLayoutLiveMatchToday = (LinearLayout) findViewById(R.id.layout_live_match_today);
        mLayoutTitleLiveMatchToday = (LinearLayout) findViewById(R.id.layout_title_live_football_today);
        mLayoutListMatch = (LinearLayout) findViewById(R.id.layout_list_match);
        mTextViewNotMatchToday = (TextView) findViewById(R.id.tv_not_match_today);

        mLayoutNews = (LinearLayout) findViewById(R.id.layout_news);
        mLayoutTitleNews = (LinearLayout) findViewById(R.id.layout_title_news);
        mLayoutListNews = (LinearLayout) findViewById(R.id.layout_list_news);
        mLayoutNews_1 = (LinearLayout) findViewById(R.id.layout_news_1);
        mLayoutNewsDetail_1 = (LinearLayout) findViewById(R.id.layout_news_detail_1);
        mLayoutNewsDetail_1.setOnClickListener(this);
        mImageViewNewsBanner_1 = (NewsBannerImageView) findViewById(R.id.news_banner_1);
        mTextViewNewsTitle_1 = (TextView) findViewById(R.id.tv_news_title_1);
        mTextViewNewsDate_1 = (TextView) findViewById(R.id.tv_news_date_1);
        mTextViewNewsView_1 = (TextView) findViewById(R.id.tv_news_view_1);
        mTextViewNewsComment_1 = (TextView) findViewById(R.id.tv_news_comment_1);

        mLayoutNews_2 = (LinearLayout) findViewById(R.id.layout_news_2);
        mLayoutNewsDetail_2 = (LinearLayout) findViewById(R.id.layout_news_detail_2);
        mLayoutNewsDetail_2.setOnClickListener(this);
        mImageViewNewsBanner_2 = (NewsBannerImageView) findViewById(R.id.news_banner_2);
        mTextViewNewsTitle_2 = (TextView) findViewById(R.id.tv_news_title_2);
        mTextViewNewsDate_2 = (TextView) findViewById(R.id.tv_news_date_2);
        mTextViewNewsView_2 = (TextView) findViewById(R.id.tv_news_view_2);
        mTextViewNewsComment_2 = (TextView) findViewById(R.id.tv_news_comment_2);

        mLayoutNews_3 = (LinearLayout) findViewById(R.id.layout_news_3);
        mLayoutNewsDetail_3 = (LinearLayout) findViewById(R.id.layout_news_detail_3);
        mLayoutNewsDetail_3.setOnClickListener(this);
        mImageViewNewsBanner_3 = (NewsBannerImageView) findViewById(R.id.news_banner_3);
        mTextViewNewsTitle_3 = (TextView) findViewById(R.id.tv_news_title_3);
        mTextViewNewsDate_3 = (TextView) findViewById(R.id.tv_news_date_3);
        mTextViewNewsView_3 = (TextView) findViewById(R.id.tv_news_view_3);
        mTextViewNewsComment_3 = (TextView) findViewById(R.id.tv_news_comment_3);

        mLayoutNews_4 = (LinearLayout) findViewById(R.id.layout_news_4);
        mLayoutNewsDetail_4 = (LinearLayout) findViewById(R.id.layout_news_detail_4);
        mLayoutNewsDetail_4.setOnClickListener(this);
        mImageViewNewsBanner_4 = (NewsBannerImageView) findViewById(R.id.news_banner_4);
        mTextViewNewsTitle_4 = (TextView) findViewById(R.id.tv_news_title_4);
        mTextViewNewsDate_4 = (TextView) findViewById(R.id.tv_news_date_4);
        mTextViewNewsView_4 = (TextView) findViewById(R.id.tv_news_view_4);
        mTextViewNewsComment_4 = (TextView) findViewById(R.id.tv_news_comment_4);

        mLayoutHighlights = (LinearLayout) findViewById(R.id.layout_highlights);
        mLayoutHighlightsTitle = (LinearLayout) findViewById(R.id.layout_title_highlights);
        mLayoutListHighlight = (LinearLayout) findViewById(R.id.layout_list_highlight);
        mLayoutListHighlightChild_1 = (LinearLayout) findViewById(R.id.layout_list_highlight_child_1);
        mLayoutHighlight_1 = (LinearLayout) findViewById(R.id.layout_highlight_1);
        mLayoutHighlight_1.setOnClickListener(this);
        mSquareImageViewHighlight_1 = (SquareImageView) findViewById(R.id.img_banner_highlight_1);
        mImageViewPlayHighlight_1 = (ImageView) findViewById(R.id.img_play_highlight_1);
        mTextViewTitleHighlight_1 = (TextView) findViewById(R.id.tv_highlight_1);
        mLayoutHighlight_2 = (LinearLayout) findViewById(R.id.layout_highlight_2);
        mLayoutHighlight_2.setOnClickListener(this);
        mSquareImageViewHighlight_2 = (SquareImageView) findViewById(R.id.img_banner_highlight_2);
        mImageViewPlayHighlight_2 = (ImageView) findViewById(R.id.img_play_highlight_2);
        mTextViewTitleHighlight_2 = (TextView) findViewById(R.id.tv_highlight_2);
        mLayoutListHighlightChild_2 = (LinearLayout) findViewById(R.id.layout_list_highlight_child_2);
        mLayoutHighlight_3 = (LinearLayout) findViewById(R.id.layout_highlight_3);
        mLayoutHighlight_3.setOnClickListener(this);
        mSquareImageViewHighlight_3 = (SquareImageView) findViewById(R.id.img_banner_highlight_3);
        mImageViewPlayHighlight_3 = (ImageView) findViewById(R.id.img_play_highlight_3);
        mTextViewTitleHighlight_3 = (TextView) findViewById(R.id.tv_highlight_3);
        mLayoutHighlight_4 = (LinearLayout) findViewById(R.id.layout_highlight_4);
        mLayoutHighlight_4.setOnClickListener(this);
        mSquareImageViewHighlight_4 = (SquareImageView) findViewById(R.id.img_banner_highlight_4);
        mImageViewPlayHighlight_4 = (ImageView) findViewById(R.id.img_play_highlight_4);
        mTextViewTitleHighlight_4 = (TextView) findViewById(R.id.tv_highlight_4);

        // The two background tasks run independently. Either may finish first, and the bonus
        // dialog can appear above any of the four page states.
        initData();
        getAppGame();
    }

    /**
     * Loads the payload off the main thread when online; offline, it shows the network notice
     * right away. It is also the retry path for the try-again and reload controls, so it must be
     * safe to run repeatedly. It clears and refills the match list and rebuilds the list header
     * instead of adding to them.
     */
    private void initData() {
        if (Controller.checkOnline(this)) {
            new AsyncTask<Void, Void, ListMainOJ>() {
                @Override
                protected ListMainOJ doInBackground(Void... params) {
                    return Controller.getMainData(MainActivity.this);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Progress is shown before the background call, so a retry first hides
                    // whichever state was visible.
                    showProgress();
                }

                @Override
                protected void onPostExecute(ListMainOJ listMainOJ) {
                    super.onPostExecute(listMainOJ);
                    if (listMainOJ != null) {
                        // The flag picks the layout. When true, the full dashboard appears if any
                        // of its three lists has items. When false, only the news list is used,
                        // and matches and highlights are ignored.
                        if (listMainOJ.isTurnOn()) {
                            // One non-empty list is enough. Example: zero matches, zero highlights
                            // and two news items still show the dashboard, with the empty-match
                            // notice and only the first two news slots.
                            if (listMainOJ.getListHighlight().size() > 0
                                    || listMainOJ.getListNews().size() > 0
                                    || listMainOJ.getListMatch().size() > 0) {
                                showData();
                                // mListMain is assigned before the setData methods because each of
                                // them reads from it instead of taking a parameter.
                                mListMain = listMainOJ;
                                setDataLiveMatchToday();
                                setDataNews();
                                setDataHighlight();
                            } else {
                                showNotify(getString(R.string.error_empty_data));
                            }
                        } else {
                            // In news-only mode, the first item always becomes the list header.
                            // The remaining items, if any, go into the adapter.
                            if (listMainOJ.getListNews().size() > 0) {
                                showDataNews();
                                mListMain = listMainOJ;
                                if (mListMain.getListNews().size() > 1) {

                                    // The header item is captured as final so the header click
                                    // listener opens it, even after a later reload replaces
                                    // mListMain.
                                    final News news = mListMain.getListNews().get(0);
                                    // subList(1, size) gives every item after the header. Example:
                                    // five items give a header of item 0 and an adapter list of
                                    // items 1 to 4.
                                    List<News> list = mListMain.getListNews().subList(1, mListMain.getListNews().size());
                                    HeaderNewsView headerNewsView = new HeaderNewsView(MainActivity.this, news);
                                    if (headerNewsView.getParent() != null) {
                                        ((ViewGroup) headerNewsView.getParent()).removeAllViews();
                                    }
                                    adapter = new NewsAdapter(MainActivity.this, list);
                                    adapter.setIndex(1);
                                    // Any previous header is removed so a reload does not stack a
                                    // second header. Position 0 of the list's adapter is that
                                    // header, visible or scrolled away.
                                    if (mListViewNews.getHeaderViewsCount() > 0) {
                                        try {
                                            mListViewNews.removeHeaderView(mListViewNews.getAdapter().getView(0, null, mListViewNews));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The header is added before setAdapter, so the ListView
                                    // counts it as position 0 and shifts every adapter row down by
                                    // one.
                                    mListViewNews.addHeaderView(headerNewsView);
                                    mListViewNews.setAdapter(adapter);
                                    mListViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Position 0 is the header, which has its own
                                            // listener. Subtracting one turns a row position into
                                            // an index into the adapter. Example: position 3 asks
                                            // the adapter for item 2.
                                            if (position > 0) {
                                                if (shareUtils.isShowAds()) {
                                                    showInterstitialNews(adapter.getNewsBaseAdapter().getItem(position - 1));
                                                } else {
                                                    Intent intent = new Intent(MainActivity.this, NewsDetailActivity.class);
                                                    intent.putExtra("arg_news", adapter.getNewsBaseAdapter().getItem(position - 1).toBundle());
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    });
                                    headerNewsView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (shareUtils.isShowAds()) {
                                                showInterstitialNews(news);
                                            } else {
                                                Intent intent = new Intent(MainActivity.this, NewsDetailActivity.class);
                                                intent.putExtra("arg_news", news.toBundle());
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                } else {
                                    final News news = mListMain.getListNews().get(0);
                                    HeaderNewsView headerNewsView = new HeaderNewsView(MainActivity.this, news);
                                    if (headerNewsView.getParent() != null) {
                                        ((ViewGroup) headerNewsView.getParent()).removeAllViews();
                                    }
                                    // The adapter is given a new empty list instead of null, so
                                    // setAdapter gets an adapter with zero rows.
                                    adapter = new NewsAdapter(MainActivity.this, new ArrayList<News>());
                                    adapter.setIndex(1);
                                    if (mListViewNews.getHeaderViewsCount() > 0) {
                                        try {
                                            mListViewNews.removeHeaderView(mListViewNews.getAdapter().getView(0, null, mListViewNews));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    mListViewNews.addHeaderView(headerNewsView);
                                    mListViewNews.setAdapter(adapter);
                                    headerNewsView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(MainActivity.this, NewsDetailActivity.class);
                                            intent.putExtra("arg_news", news.toBundle());
                                            startActivity(intent);
                                        }
                                    });
                                }
                            } else {
                                showNotify(getString(R.string.error_empty_data));
                            }
                        }
                    } else {
                        // A null payload gets the same empty-data notice as a payload with no
                        // usable items.
                        showNotify(getString(R.string.error_empty_data));
                    }
                }
            }.execute();
        } else {
            // Offline, no task starts, and the notice's try-again button calls initData again.
            showNotify(getString(R.string.error_network_notify));
        }
    }

    /**
     * Requests the bonus-app data only when online. When it succeeds, it shows a dialog built from
     * it. Offline, it does nothing and never retries.
     */
    private void getAppGame() {
        if (Controller.checkOnline(this)) {
            new AsyncTask<Void, Void, AppGame>() {
                @Override
                protected AppGame doInBackground(Void... params) {
                    return Controller.getAppBonus(MainActivity.this);
                }

                @Override
                protected void onPostExecute(AppGame appGame) {
                    super.onPostExecute(appGame);
                    // The bonus dialog appears only when the server returns something and the
                    // screen is still open; a null result shows nothing.
                    if (appGame != null && !isFinishing()) {
                        DialogAppGame dialogAppGame = new DialogAppGame(MainActivity.this, appGame);
                        dialogAppGame.show();
                    }
                }
            }.execute();
        }
    }

    /**
     * Runs only when the stored ads flag is off. A true answer from the server saves the flag, so
     * the next onCreate calls initAds directly, and it also calls initAds now.
     */
    private void checkAds() {
        if (Controller.checkOnline(this)) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    return Controller.checkAds(MainActivity.this);
                }

                @Override
                protected void onPostExecute(Boolean isAds) {
                    super.onPostExecute(isAds);
                    if (isAds) {
                        shareUtils.setAds(true);
                        initAds();
                    }
                }
            }.execute();
        }
    }

    /**
     * HANDLE SET DATA LIVE MATCH TODAY
     */
    private void setDataLiveMatchToday() {
        // The empty notice is hidden up front and shown only when the list turns out empty, so a
        // reload that finds matches clears an earlier notice.
        mTextViewNotMatchToday.setVisibility(View.GONE);
        mLayoutListMatch.removeAllViews();
        if (mListMain.getListMatch().size() > 0) {
            for (int i = 0; i < mListMain.getListMatch().size(); i++) {
                Match match = mListMain.getListMatch().get(i);
                LiveFootballView liveFootballView = new LiveFootballView(this, match);
                liveFootballView.setOnLiveMainListener(new OnLiveMainListener() {
                    @Override
                    public void onClick(final Match match) {
                        if (match.isLive()) {
                            if (shareUtils.isShowAds()) {
                                showInterstitialLiveFootball(match);
                            } else {
                                Intent intent = new Intent(MainActivity.this, ViewFootballActivity.class);
                                intent.putExtra("arg_match", match.toBundle());
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onAlarm(Match match) {
                        Intent alarmIntent = new Intent(MainActivity.this, AlarmReceiver.class);
                        alarmIntent.putExtra("arg_match", match.toBundle());
                        // The action includes the match id, so each match gets its own
                        // PendingIntent even though the request code is always 0. Cancelling first
                        // replaces this match's earlier alarm without touching other matches.
                        alarmIntent.setAction("arg_match_" + match.getId());
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 0, alarmIntent, 0);
                        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
                        manager.cancel(pendingIntent);

                        Calendar serverMatchCal = Calendar.getInstance();
                        // The match date is set field by field on a calendar for the current
                        // moment. MONTH is zero-based, so the month is reduced by one. Example:
                        // day 14, month 3, hour 20, minute 30 becomes DAY_OF_MONTH 14, MONTH 2,
                        // 20:30:00.
                        serverMatchCal.set(Calendar.DAY_OF_MONTH, match.getDate().getDay());
                        serverMatchCal.set(Calendar.MONTH, match.getDate().getMonth() - 1);
                        serverMatchCal.set(Calendar.YEAR, match.getDate().getYear());
                        serverMatchCal.set(Calendar.HOUR_OF_DAY, match.getHour());
                        serverMatchCal.set(Calendar.MINUTE, match.getMinute());
                        serverMatchCal.set(Calendar.SECOND, 0);

                        // Only the calendar returned by Utils.convertTime is compared with now and
                        // used as the alarm trigger; serverMatchCal is not used after this.
                        Calendar currentLocationMatchCal = Utils.convertTime(serverMatchCal);
                        Calendar currentCal = Calendar.getInstance();
                        // A start time that has already passed sets no alarm and shows no toast.
                        // The old alarm was still cancelled above.
                        if (currentCal.getTimeInMillis() < currentLocationMatchCal.getTimeInMillis()) {
                            long timeDifference = (currentLocationMatchCal.getTimeInMillis() - currentCal.getTimeInMillis());
                            String timeGet = Utils.getTimeBetween(MainActivity.this, timeDifference);
                            // The alarm is set only when getTimeBetween returns a non-empty text.
                            // The same text fills the match_alarm_notify format in the toast.
                            if (!Utils.isStringNull(timeGet)) {
                                manager.set(AlarmManager.RTC_WAKEUP, currentLocationMatchCal.getTimeInMillis(), pendingIntent);
                                FootballToast.showShort(MainActivity.this, String.format(getString(R.string.match_alarm_notify), timeGet));
                            }
                        }
                    }
                });
                mLayoutListMatch.addView(liveFootballView);
            }
        } else {
            mTextViewNotMatchToday.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills up to four fixed news slots from the start of the list. All slots are hidden first, so
     * slots left over from a longer earlier load do not stay visible. Items beyond the fourth are
     * ignored. Example: two items show slots 1 and 2, and slots 3 and 4 stay GONE.
     */
    private void setDataNews() {
        mLayoutNews_1.setVisibility(View.GONE);
        mLayoutNews_2.setVisibility(View.GONE);
        mLayoutNews_3.setVisibility(View.GONE);
        mLayoutNews_4.setVisibility(View.GONE);
        if (mListMain.getListNews().size() > 0) {
            for (int i = 0; i < mListMain.getListNews().size(); i++) {
                News news = mListMain.getListNews().get(i);
                if (i == 0) {
                    mLayoutNews_1.setVisibility(View.VISIBLE);
                    mTextViewNewsTitle_1.setText(news.getTitle());
                    mTextViewNewsView_1.setText(Utils.formatNumberString(news.getView()));
                    mTextViewNewsComment_1.setText(Utils.formatNumberString(news.getNumberComment()));
                    // The date goes through Utils.formatDate and is placed into the date string
                    // resource, while view and comment counts go through Utils.formatNumberString.
                    mTextViewNewsDate_1.setText(String.format(getString(R.string.date), Utils.formatDate(news.getDate())));
                    // Picasso loads the banner into the slot's image view. Reusing the same view
                    // on a reload points it at the new URL.
                    Picasso.with(this).load(news.getImage()).into(mImageViewNewsBanner_1);
                } else if (i == 1) {
                    mLayoutNews_2.setVisibility(View.VISIBLE);
                    mTextViewNewsTitle_2.setText(news.getTitle());
                    mTextViewNewsView_2.setText(Utils.formatNumberString(news.getView()));
                    mTextViewNewsComment_2.setText(Utils.formatNumberString(news.getNumberComment()));
                    mTextViewNewsDate_2.setText(String.format(getString(R.string.date), Utils.formatDate(news.getDate())));
                    Picasso.with(this).load(news.getImage()).into(mImageViewNewsBanner_2);
                } else if (i == 2) {
                    mLayoutNews_3.setVisibility(View.VISIBLE);
                    mTextViewNewsTitle_3.setText(news.getTitle());
                    mTextViewNewsView_3.setText(Utils.formatNumberString(news.getView()));
                    mTextViewNewsComment_3.setText(Utils.formatNumberString(news.getNumberComment()));
                    mTextViewNewsDate_3.setText(String.format(getString(R.string.date), Utils.formatDate(news.getDate())));
                    Picasso.with(this).load(news.getImage()).into(mImageViewNewsBanner_3);
                } else if (i == 3) {
                    mLayoutNews_4.setVisibility(View.VISIBLE);
                    mTextViewNewsTitle_4.setText(news.getTitle());
                    mTextViewNewsView_4.setText(Utils.formatNumberString(news.getView()));
                    mTextViewNewsComment_4.setText(Utils.formatNumberString(news.getNumberComment()));
                    mTextViewNewsDate_4.setText(String.format(getString(R.string.date), Utils.formatDate(news.getDate())));
                    Picasso.with(this).load(news.getImage()).into(mImageViewNewsBanner_4);
                }
            }
        }
    }

    /**
     * Places up to four highlights on two rows of two tiles. Rows start GONE and tiles start
     * INVISIBLE; INVISIBLE keeps an empty tile's space, so a lone tile in a shown row keeps its
     * place. Example: three highlights show row 1 with tiles 1 and 2, and row 2 with tile 3 while
     * tile 4 stays invisible.
     */
    private void setDataHighlight() {
        mLayoutListHighlightChild_1.setVisibility(View.GONE);
        mLayoutListHighlightChild_2.setVisibility(View.GONE);
        mLayoutHighlight_1.setVisibility(View.INVISIBLE);
        mLayoutHighlight_2.setVisibility(View.INVISIBLE);
        mLayoutHighlight_3.setVisibility(View.INVISIBLE);
        mLayoutHighlight_4.setVisibility(View.INVISIBLE);
        if (mListMain.getListHighlight().size() > 0) {
            for (int i = 0; i < mListMain.getListHighlight().size(); i++) {
                Highlight highlight = mListMain.getListHighlight().get(i);
                if (i == 0) {
                    // The first and third items also reveal their row, because each row is shown
                    // only when its first tile has data.
                    mLayoutListHighlightChild_1.setVisibility(View.VISIBLE);
                    mLayoutHighlight_1.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(highlight.getImage()).into(mSquareImageViewHighlight_1);
                    mTextViewTitleHighlight_1.setText(highlight.getTitle());
                } else if (i == 1) {
                    mLayoutHighlight_2.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(highlight.getImage()).into(mSquareImageViewHighlight_2);
                    mTextViewTitleHighlight_2.setText(highlight.getTitle());
                } else if (i == 2) {
                    mLayoutListHighlightChild_2.setVisibility(View.VISIBLE);
                    mLayoutHighlight_3.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(highlight.getImage()).into(mSquareImageViewHighlight_3);
                    mTextViewTitleHighlight_3.setText(highlight.getTitle());
                } else if (i == 3) {
                    mLayoutHighlight_4.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(highlight.getImage()).into(mSquareImageViewHighlight_4);
                    mTextViewTitleHighlight_4.setText(highlight.getTitle());
                }
            }
        }
    }

    /**
     * The four show methods are the page's state switch. Each makes one of progress, notice,
     * dashboard and news list visible and hides the other three.
     */
    private void showProgress() {
        mLayoutProgress.setVisibility(View.VISIBLE);
        mLayoutNotify.setVisibility(View.GONE);
        mLayoutData.setVisibility(View.GONE);
        mLayoutDataNews.setVisibility(View.GONE);
    }

    /**
     * The notice also holds the try-again control, which calls initData, so this state is the way
     * back from a failed or empty load.
     */
    private void showNotify(String message) {
        mLayoutProgress.setVisibility(View.GONE);
        mLayoutNotify.setVisibility(View.VISIBLE);
        mLayoutData.setVisibility(View.GONE);
        mLayoutDataNews.setVisibility(View.GONE);
        mTextViewNotify.setText(message);
    }

    private void showData() {
        mLayoutProgress.setVisibility(View.GONE);
        mLayoutNotify.setVisibility(View.GONE);
        mLayoutDataNews.setVisibility(View.GONE);
        mLayoutData.setVisibility(View.VISIBLE);
    }

    private void showDataNews() {
        mLayoutProgress.setVisibility(View.GONE);
        mLayoutNotify.setVisibility(View.GONE);
        mLayoutDataNews.setVisibility(View.VISIBLE);
        mLayoutData.setVisibility(View.GONE);
    }

    /**
     * Sorts taps by view reference. Navigation buttons open their sections directly. News and
     * highlight slots open item details through the ads logic. Try-again and reload start
     * initData.
     */
    @Override
    public void onClick(View v) {
        if (v == mButtonLiveFootball) {
            Intent intent = new Intent(MainActivity.this, LiveFootballActivity.class);
            startActivity(intent);
        } else if (v == mButtonFixtures) {
            Intent intent = new Intent(MainActivity.this, FixturesActivity.class);
            startActivity(intent);
        } else if (v == mButtonTables) {
            Intent intent = new Intent(MainActivity.this, TablesActivity.class);
            startActivity(intent);
        } else if (v == mButtonNews) {
            Intent intent = new Intent(MainActivity.this, NewsActivity.class);
            startActivity(intent);
        } else if (v == mButtonHighlights) {
            Intent intent = new Intent(MainActivity.this, HighlightsActivity.class);
            startActivity(intent);
        } else if (v == mLayoutNewsDetail_1) {
            // Each slot checks the list size before reading its index. A tap on a slot with no
            // item behind it does nothing instead of throwing.
            if (mListMain.getListNews().size() > 0) {
                FootballLog.d("" + shareUtils.getShowAds());
                if (shareUtils.isShowAds()) {
                    showInterstitialNews(mListMain.getListNews().get(0));
                } else {
                    Intent intent = new Intent(MainActivity.this, NewsDetailActivity.class);
                    intent.putExtra("arg_news", mListMain.getListNews().get(0).toBundle());
                    startActivity(intent);
                }
            }
        } else if (v == mLayoutNewsDetail_2) {
            if (mListMain.getListNews().size() > 1) {
                if (shareUtils.isShowAds()) {
                    showInterstitialNews(mListMain.getListNews().get(1));
                } else {
                    Intent intent = new Intent(MainActivity.this, NewsDetailActivity.class);
                    intent.putExtra("arg_news", mListMain.getListNews().get(1).toBundle());
                    startActivity(intent);
                }
            }
        } else if (v == mLayoutNewsDetail_3) {
            if (mListMain.getListNews().size() > 2) {
                if (shareUtils.isShowAds()) {
                    showInterstitialNews(mListMain.getListNews().get(2));
                } else {
                    Intent intent = new Intent(MainActivity.this, NewsDetailActivity.class);
                    intent.putExtra("arg_news", mListMain.getListNews().get(2).toBundle());
                    startActivity(intent);
                }
            }
        } else if (v == mLayoutNewsDetail_4) {
            if (mListMain.getListNews().size() > 3) {
                if (shareUtils.isShowAds()) {
                    showInterstitialNews(mListMain.getListNews().get(3));
                } else {
                    Intent intent = new Intent(MainActivity.this, NewsDetailActivity.class);
                    intent.putExtra("arg_news", mListMain.getListNews().get(3).toBundle());
                    startActivity(intent);
                }
            }
        } else if (v == mLayoutHighlight_1) {
            if (mListMain.getListHighlight().size() > 0) {
                if (shareUtils.isShowAds()) {
                    showInterstitialHighlights(mListMain.getListHighlight().get(0));
                } else {
                    Intent intent = new Intent(MainActivity.this, PlayHighlightsActivity.class);
                    intent.putExtra("arg_highlights", mListMain.getListHighlight().get(0).toBundle());
                    startActivity(intent);
                }
            }
        } else if (v == mLayoutHighlight_2) {
            if (mListMain.getListHighlight().size() > 1) {
                if (shareUtils.isShowAds()) {
                    showInterstitialHighlights(mListMain.getListHighlight().get(1));
                } else {
                    Intent intent = new Intent(MainActivity.this, PlayHighlightsActivity.class);
                    intent.putExtra("arg_highlights", mListMain.getListHighlight().get(1).toBundle());
                    startActivity(intent);
                }
            }
        } else if (v == mLayoutHighlight_3) {
            if (mListMain.getListHighlight().size() > 2) {
                if (shareUtils.isShowAds()) {
                    showInterstitialHighlights(mListMain.getListHighlight().get(2));
                } else {
                    Intent intent = new Intent(MainActivity.this, PlayHighlightsActivity.class);
                    intent.putExtra("arg_highlights", mListMain.getListHighlight().get(2).toBundle());
                    startActivity(intent);
                }
            }
        } else if (v == mLayoutHighlight_4) {
            if (mListMain.getListHighlight().size() > 3) {
                if (shareUtils.isShowAds()) {
                    showInterstitialHighlights(mListMain.getListHighlight().get(3));
                } else {
                    Intent intent = new Intent(MainActivity.this, PlayHighlightsActivity.class);
                    intent.putExtra("arg_highlights", mListMain.getListHighlight().get(3).toBundle());
                    startActivity(intent);
                }
            }
        } else if (v == mButtonTryAgain) {
            // Try-again and reload do the same thing: a full reload that first shows the progress
            // state.
            initData();
        } else if (v == mImageViewReload) {
            initData();
        } else if (v == mButtonMoreLiveMatch) {
            Intent intent = new Intent(MainActivity.this, LiveFootballActivity.class);
            startActivity(intent);
        } else if (v == mButtonMoreNews) {
            Intent intent = new Intent(MainActivity.this, NewsActivity.class);
            startActivity(intent);
        } else if (v == mButtonMoreHighlights) {
            Intent intent = new Intent(MainActivity.this, HighlightsActivity.class);
            startActivity(intent);
        }
    }
}
