/*
 * Shows a news list whose first article is a header view and the rest are ListView rows, and opens
 * a tapped article in NewsDetailActivity, sometimes behind an interstitial ad. onCreate sets the
 * layout and calls initView, which starts initData; then initAds builds the banner and the
 * interstitial. initData fetches the articles on an AsyncTask and, on the UI thread, replaces the
 * header, adapter and click listeners on each successful load. Reload and try-again therefore
 * rebuild the list instead of merging into it. The show* methods choose which of the progress,
 * notice and data layouts is visible.
 */
package com.belvorio.ballplus;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvorio.ballplus.adapters.NewsAdapter;
import com.belvorio.ballplus.ads.AdConfig;
import com.belvorio.ballplus.models.News;
import com.belvorio.ballplus.utils.Controller;
import com.belvorio.ballplus.utils.ShareUtils;
import com.belvorio.ballplus.views.HeaderNewsView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as click listener for the try-again button; onClick ignores every other view.
 */
public class NewsActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout mLayoutProgress, mLayoutNotify, mLayoutData, mLayoutAds;
    private TextView mTextViewNotify;
    private Button mButtonTryAgain;
    private ListView mListViewNews;
    /**
     * Replaced by a new NewsAdapter on each successful load. Row clicks read articles through its
     * getNewsBaseAdapter.
     */
    private NewsAdapter adapter;
    /**
     * Read on each tap; isShowAds decides whether the interstitial route is tried.
     */
    private ShareUtils shareUtils;

    private AdView adView;
    /**
     * Loaded once in initAds, and asked to load again by showInterstitialNews when a tap finds it
     * not ready.
     */
    private InterstitialAd mInterstitialAd;

    // Components Toolbar
    private Toolbar toolbar;
    private ActionBar actionBar;

    /**
     * Adds a code-built banner to layout_ads. The layout is hidden if the banner fails to load and
     * shown when it loads or opens. The one test-device AdRequest also starts the interstitial's
     * first load.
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
            public void onAdFailedToLoad(int i) {
                mLayoutAds.setVisibility(View.GONE);
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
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
     * Opens NewsDetailActivity with the article bundle under arg_news. If the interstitial is
     * loaded, the activity starts only when the ad is closed. If it is not loaded yet, a new load
     * is requested and the activity opens at once. Without an interstitial object, the activity
     * opens at once.
     */
    private void showInterstitialNews(final News news) {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            // Each call replaces the listener, so closing the ad opens the article from the latest
            // tap.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
                    intent.putExtra("arg_news", news.toBundle());
                    startActivity(intent);
                }
            });
            mInterstitialAd.show();

        } else if (mInterstitialAd != null && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdConfig.AD_TEST_DEVICE).build();
            mInterstitialAd.loadAd(adRequest);
            Intent intent = new Intent(this, NewsDetailActivity.class);
            intent.putExtra("arg_news", news.toBundle());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, NewsDetailActivity.class);
            intent.putExtra("arg_news", news.toBundle());
            startActivity(intent);
        }
    }

    /**
     * The banner is destroyed before super.onDestroy and paused before super.onPause, but resumed
     * only after super.onResume.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        setContentView(R.layout.activity_news);
        shareUtils = new ShareUtils(this);
        // initView already starts the first fetch before initAds builds the banner and
        // interstitial; both depend on setContentView having run.
        initView();
        initAds();
    }

    /**
     * Sets the toolbar as action bar with an up arrow and the news title, looks up the state
     * views, then starts initData.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.news));
        }

        mLayoutProgress = (LinearLayout) findViewById(R.id.layout_progress);
        mLayoutNotify = (LinearLayout) findViewById(R.id.layout_notify);
        mTextViewNotify = (TextView) findViewById(R.id.tv_notify);
        mButtonTryAgain = (Button) findViewById(R.id.btn_try_again);
        mButtonTryAgain.setOnClickListener(this);
        mLayoutData = (LinearLayout) findViewById(R.id.layout_data);
        mListViewNews = (ListView) findViewById(R.id.lv_news);

        initData();
    }

    /**
     * Fetches the list, passing 0 as the second argument, only when online; offline it shows the
     * network notice and leaves the current list as it is.
     */
    private void initData() {
        if (Controller.checkOnline(this)) {
            new AsyncTask<Void, Void, List<News>>() {
                @Override
                protected List<News> doInBackground(Void... params) {
                    return Controller.getListNews(NewsActivity.this, 0);
                }

                @Override
                protected void onPreExecute() {
                    // Progress is shown on the UI thread before the background fetch starts.
                    showProgress();
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(List<News> newses) {
                    super.onPostExecute(newses);
                    // A null or empty result shows the empty-data notice. Any header and adapter
                    // from an earlier load stay attached but hidden.
                    if (newses != null && newses.size() > 0) {
                        showData();
                        // The first article becomes the header and the rest, a subList view over
                        // the same result list, fill the adapter. For example, 5 results give a
                        // header for result 0 and an adapter over results 1 to 4.
                        if (newses.size() > 1) {
                            final News news = newses.get(0);
                            List<News> newsList = newses.subList(1, newses.size());
                            final HeaderNewsView headerNewsView = new HeaderNewsView(NewsActivity.this, news);
                            // Clears the children of any parent the header has, so the view can be
                            // added to the list.
                            if(headerNewsView.getParent() != null) {
                                ((ViewGroup)headerNewsView.getParent()).removeAllViews();
                            }
                            adapter = new NewsAdapter(NewsActivity.this, newsList);
                            // On reload, the old header (position 0 of the list's adapter,
                            // visible or scrolled away) is removed before a new one is added.
                            // This keeps headers from stacking up. Any exception is printed and
                            // ignored.
                            if(mListViewNews.getHeaderViewsCount() > 0) {
                                try {
                                    mListViewNews.removeHeaderView(mListViewNews.getAdapter().getView(0, null, mListViewNews));
                                } catch(Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                            // The header is added before setAdapter, which ListView on older
                            // Android versions requires for a header to appear.
                            mListViewNews.addHeaderView(headerNewsView);
                            mListViewNews.setAdapter(adapter);
                            mListViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Position 0 is the header, which has its own click listener,
                                    // so row positions are shifted by one. With 5 results, tapping
                                    // position 2 reads adapter item 1, which is result 2.
                                    if(position > 0) {
                                        if(shareUtils.isShowAds()) {
                                            showInterstitialNews(adapter.getNewsBaseAdapter().getItem(position - 1));
                                        } else {
                                            Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
                                            intent.putExtra("arg_news", adapter.getNewsBaseAdapter().getItem(position - 1).toBundle());
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });

                            // A header tap takes the same ad choice as a row tap, but for the
                            // header's own article.
                            headerNewsView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(shareUtils.isShowAds()) {
                                        showInterstitialNews(news);
                                    } else {
                                        Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
                                        intent.putExtra("arg_news", news.toBundle());
                                        startActivity(intent);
                                    }
                                }
                            });
                            adapter.setIndex(1);
                        } else {
                            // With exactly one article, the adapter gets an empty list and only
                            // the header shows. Its click opens the detail screen directly without
                            // consulting isShowAds, and no row click listener is set in this
                            // branch.
                            final News news = newses.get(0);
                            final HeaderNewsView headerNewsView = new HeaderNewsView(NewsActivity.this, news);
                            if(headerNewsView.getParent() != null) {
                                ((ViewGroup)headerNewsView.getParent()).removeAllViews();
                            }
                            adapter = new NewsAdapter(NewsActivity.this, new ArrayList<News>());
                            adapter.setIndex(1);
                            // The same header removal as in the branch above, so a reload that
                            // drops to one article still replaces the old header.
                            if(mListViewNews.getHeaderViewsCount() > 0) {
                                try {
                                    mListViewNews.removeHeaderView(mListViewNews.getAdapter().getView(0, null, mListViewNews));
                                } catch(Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            mListViewNews.addHeaderView(headerNewsView);
                            mListViewNews.setAdapter(adapter);
                            headerNewsView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
                                    intent.putExtra("arg_news", news.toBundle());
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        showNotify(getString(R.string.error_empty_data));
                    }
                }
            }.execute();
        } else {
            // Offline, the notice replaces whatever was visible, including an already loaded list.
            showNotify(getString(R.string.error_network_notify));
        }
    }

    /**
     * After each of the three show methods, exactly one of the progress, notice and data layouts
     * is visible.
     */
    private void showProgress() {
        mLayoutProgress.setVisibility(View.VISIBLE);
        mLayoutNotify.setVisibility(View.GONE);
        mLayoutData.setVisibility(View.GONE);
    }

    /**
     * Also sets the notice text; the try-again button in this layout reruns initData.
     */
    private void showNotify(String notify) {
        mLayoutProgress.setVisibility(View.GONE);
        mLayoutNotify.setVisibility(View.VISIBLE);
        mLayoutData.setVisibility(View.GONE);
        mTextViewNotify.setText(notify);
    }

    private void showData() {
        mLayoutProgress.setVisibility(View.GONE);
        mLayoutNotify.setVisibility(View.GONE);
        mLayoutData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonTryAgain) {
            initData();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_news, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            // Reload reruns initData, which builds a new header and adapter instead of updating
            // the old ones.
            case R.id.action_reload:
                initData();
                break;
            // The up arrow enabled in initView finishes this activity.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
