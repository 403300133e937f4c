/*
 * Shows a paged list of football matches with sticky headers, and opens a chosen match in
 * ViewFootballActivity, sometimes behind an interstitial ad. onCreate sets the layout and calls
 * initView, which starts initData; then initAds builds the banner and the interstitial. initData
 * fetches the first page on an AsyncTask and, on the UI thread, either builds the adapter once
 * with its decorations and callbacks, or swaps new items into it. Later pages come through the
 * adapter's load-more callback into loadMoreData, which adds a placeholder row, fetches, drops the
 * placeholder and appends only matches whose ids are not listed yet. The three show* methods
 * choose which of the progress, notice and data layouts is visible.
 */
package com.belvorio.ballplus;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvorio.ballplus.adapters.LiveFootballBaseAdapter;
import com.belvorio.ballplus.ads.AdConfig;
import com.belvorio.ballplus.listeners.OnLiveFootball;
import com.belvorio.ballplus.listeners.OnLoadMoreListener;
import com.belvorio.ballplus.models.Match;
import com.belvorio.ballplus.utils.Config;
import com.belvorio.ballplus.utils.Controller;
import com.belvorio.ballplus.utils.ShareUtils;
import com.belvorio.ballplus.views.DividerDecoration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.List;

/**
 * Also serves as click listener for the try-again button; onClick ignores every other view.
 */
public class LiveFootballActivity extends AppCompatActivity implements View.OnClickListener {

    // Components define
    private LinearLayout mLayoutProgress, mLayoutNotify, mLayoutData, mLayoutAds;
    private TextView mTextViewNotify;
    private Button mButtonTryAgain;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Created on the first non-empty load and then kept. Its null state is what tells initData to
     * build decorations and listeners instead of only swapping items.
     */
    private LiveFootballBaseAdapter adapter;
    /**
     * Read on each match tap; isShowAds decides whether the interstitial route is tried at all.
     */
    private ShareUtils shareUtils;

    private AdView adView;
    /**
     * Loaded once in initAds, and asked to load again by showInterstitialLiveFootball when a tap
     * finds it not ready.
     */
    private InterstitialAd mInterstitialAd;
    // Components Toolbar
    private Toolbar toolbar;
    private ActionBar actionBar;

    /**
     * Builds the banner in code and adds it to layout_ads. The listener drives that layout's
     * visibility: hidden when loading fails, shown on load or open. The same AdRequest, tagged
     * with the test device id, is reused for the first interstitial load.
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
     * Opens ViewFootballActivity with the match bundle under arg_match, by one of three routes. A
     * loaded interstitial gets a listener that starts the activity only once the ad is closed, and
     * is then shown. A not-yet-loaded one is asked to load for a later tap while the activity
     * opens at once. With no interstitial object, the activity also opens at once.
     */
    private void showInterstitialLiveFootball(final Match match) {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            // setAdListener replaces the previous listener on each call, so onAdClosed opens the
            // match from the most recent tap.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(LiveFootballActivity.this, ViewFootballActivity.class);
                    intent.putExtra("arg_match", match.toBundle());
                    startActivity(intent);
                }
            });

            mInterstitialAd.show();

        } else if (mInterstitialAd != null && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdConfig.AD_TEST_DEVICE).build();
            mInterstitialAd.loadAd(adRequest);
            Intent intent = new Intent(this, ViewFootballActivity.class);
            intent.putExtra("arg_match", match.toBundle());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ViewFootballActivity.class);
            intent.putExtra("arg_match", match.toBundle());
            startActivity(intent);
        }
    }

    /**
     * The banner is destroyed before super.onDestroy, just as onPause pauses it before
     * super.onPause. onResume resumes it only after super.onResume.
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
        setContentView(R.layout.activity_live_football);
        shareUtils = new ShareUtils(this);
        // initView runs before initAds, so the first page request is already queued when the ad
        // views are built; both rely on setContentView having run for findViewById.
        initView();
        initAds();
    }

    /**
     * Sets the toolbar as action bar with an up arrow and looks up the state layouts. It gives the
     * RecyclerView a vertical LinearLayoutManager before initData starts loading into it.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is only used when the layout actually holds a toolbar.
        if (toolbar != null) {
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.live_football));
        }

        mLayoutProgress = (LinearLayout) findViewById(R.id.layout_progress);
        mLayoutNotify = (LinearLayout) findViewById(R.id.layout_notify);
        mTextViewNotify = (TextView) findViewById(R.id.tv_notify);
        mButtonTryAgain = (Button) findViewById(R.id.btn_try_again);
        mButtonTryAgain.setOnClickListener(this);

        mLayoutData = (LinearLayout) findViewById(R.id.layout_data);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // resizing itself on every insert or removal.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        initData();
    }

    /**
     * Loads the first page, passing 0 as the starting id, when online; otherwise it shows the
     * network notice and leaves the current list alone. It is reached from initView, the try-again
     * button and the reload menu item, so it runs both before and after the adapter exists.
     */
    private void initData() {
        if (Controller.checkOnline(this)) {
            new AsyncTask<Void, Void, List<Match>>() {
                @Override
                protected List<Match> doInBackground(Void... params) {
                    return Controller.getListMatch(LiveFootballActivity.this, 0);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Runs on the UI thread before the fetch, so progress replaces both the list
                    // and any earlier notice.
                    showProgress();
                }

                @Override
                protected void onPostExecute(List<Match> matches) {
                    super.onPostExecute(matches);
                    // A null or empty first page shows the empty-data notice. An adapter that
                    // already exists keeps its old items and is merely hidden.
                    if (matches != null && matches.size() > 0) {
                        showData();
                        // Decorations and callbacks are attached only in this branch, so a reload
                        // does not stack a second set of sticky headers or dividers.
                        if (adapter == null) {
                            adapter = new LiveFootballBaseAdapter(LiveFootballActivity.this,
                                    matches, mRecyclerView);
                            mRecyclerView.setAdapter(adapter);

                            // Decorator of items
                            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
                            mRecyclerView.addItemDecoration(headersDecor);

                            // Divider items
                            mRecyclerView.addItemDecoration(new DividerDecoration(LiveFootballActivity.this));

                            // Touch listener on Header
                            new StickyRecyclerHeadersTouchListener(mRecyclerView, headersDecor);

                            // Next data
                            adapter.setIndex(1);
                            // Listen update adapter
                            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                                // Only onChanged is handled, which notifyDataSetChanged fires.
                                // Invalidating the header cache there makes sticky headers
                                // recompute for the changed item list.
                                @Override
                                public void onChanged() {
                                    // Update headers
                                    headersDecor.invalidateHeaders();
                                }
                            });

                            // Load more
                            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                // The adapter supplies the page index and the id to continue from;
                                // both pass straight through to loadMoreData.
                                @Override
                                public void onLoadMore(int index, int fromIdItem) {
                                    loadMoreData(index, fromIdItem);
                                }
                            });

                            // Process on Live football
                            adapter.setOnLiveFootball(new OnLiveFootball() {
                                @Override
                                public void onLiveFootball(Match match) {
                                    // A null match is ignored. Otherwise isShowAds picks between
                                    // the interstitial route and opening ViewFootballActivity
                                    // right away.
                                    if (match != null) {
                                        if (shareUtils.isShowAds()) {
                                            showInterstitialLiveFootball(match);
                                        } else {
                                            Intent intent = new Intent(LiveFootballActivity.this, ViewFootballActivity.class);
                                            intent.putExtra("arg_match", match.toBundle());
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                        } else {
                            // On reload the list is swapped and paging restarts at index 1.
                            adapter.items = matches;
                            // This also fires the onChanged observer above, so headers refresh for
                            // the swapped list. setFinished(false) then lets load-more run again
                            // after an earlier page had ended paging.
                            adapter.notifyDataSetChanged();
                            adapter.setIndex(1);
                            adapter.setFinished(false);
                        }
                    } else {
                        showNotify(getString(R.string.error_empty_data));
                    }
                }
            }.execute();
        } else {
            showNotify(getString(R.string.error_network_notify));
        }
    }

    /**
     * Fetches one more page starting from fromIdItem and merges it into the adapter. index is the
     * page the adapter asked for, and it moves to index + 1 only when the page added something
     * new.
     */
    private void loadMoreData(final int index, final int fromIdItem) {
        new AsyncTask<Void, Void, List<Match>>() {
            @Override
            protected List<Match> doInBackground(Void... params) {
                return Controller.getListMatch(LiveFootballActivity.this, fromIdItem);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A null entry is appended as the loading row. onPostExecute relies on it still
                // being the last item when it takes it out.
                adapter.add(null);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onPostExecute(List<Match> matches) {
                super.onPostExecute(matches);
                if (matches != null && matches.size() > 0) {
                    // Remove loading item
                    adapter.remove(adapter.items.get(adapter.getItemCount() - 1));
                    adapter.notifyDataSetChanged();
                    // A page shorter than Config.NUMBER_LOAD_ITEM is taken as the last one, but
                    // its matches are still merged below.
                    if (matches.size() < Config.NUMBER_LOAD_ITEM) {
                        adapter.setFinished(true);
                    }
                    // updateIndex records whether any match not already listed was added. If a page
                    // holds only known ids, paging is marked finished so the same page is not
                    // requested again and again.
                    boolean updateIndex = false;
                    for (int i = 0; i < matches.size(); i++) {
                        // Example: with ids 5 and 6 listed and a page of 6, 7 and 8, only 7 and 8
                        // are added and updateIndex becomes true. A page of just 5 and 6 adds
                        // nothing and ends paging.
                        if (!checkExists(adapter.items, matches.get(i))) {
                            adapter.add(matches.get(i));
                            adapter.notifyDataSetChanged();
                            updateIndex = true;
                        }
                    }

                    if (updateIndex) {
                        adapter.setIndex(index + 1);
                    } else {
                        adapter.setFinished(true);
                    }
                    adapter.setLoaded();
                } else {

                    // A null or empty result ends paging, drops the loading row and clears the
                    // loading state, so a reload can page again.
                    adapter.setFinished(true);
                    adapter.setLoaded();
                    // Remove loading item
                    adapter.remove(adapter.items.get(adapter.getItemCount() - 1));
                    // The removal is reported at the new item count, which equals the
                    // placeholder's old position: 21 items before removal leave a count of 20, and
                    // position 20 is reported.
                    adapter.notifyItemRemoved(adapter.getItemCount());
                }
            }
        }.execute();
    }

    /**
     * Scans the list in order and returns true at the first item whose getId equals the match's,
     * or false for an empty list. Every entry must be non-null, which is why the loading row is
     * removed before the merge loop calls this.
     */
    private boolean checkExists(List<Match> items, Match match) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == match.getId()) {
                return true;
            }
        }
        return false;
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
     * Also sets the notice text; the try-again button inside this layout calls initData again.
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

    /**
     * Inflates live_football_menu, whose action_reload item is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.live_football_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            // Reload fetches the first page again through initData, which swaps the items into the
            // existing adapter.
            case R.id.action_reload:
                initData();
                break;
            // The up arrow enabled in initView simply finishes this activity.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
