/*
 * Shows match fixtures filtered by tournament, with a banner ad below. onCreate binds the views,
 * then initData loads the tournament filter table in the background and fills a spinner with it.
 * Each spinner selection calls getData, which loads the first page for that tournament into a
 * RecyclerView adapter with sticky headers. The adapter is created once and reused after that.
 * Further pages arrive through the adapter's load-more listener, which runs loadMoreData; it
 * appends matches not already shown, moves the page counter forward and marks the list finished.
 * Two separate sets of progress, notify and data views are toggled: one for the whole screen and
 * one for the fixtures list only.
 */
package com.belvorio.ballplus;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvorio.ballplus.adapters.AdapterTournamentSpinner;
import com.belvorio.ballplus.adapters.FixturesBaseAdapter;
import com.belvorio.ballplus.ads.AdConfig;
import com.belvorio.ballplus.listeners.OnLoadMoreFixturesListener;
import com.belvorio.ballplus.models.FilterTable;
import com.belvorio.ballplus.models.FixturesMatch;
import com.belvorio.ballplus.models.Tournament;
import com.belvorio.ballplus.utils.Config;
import com.belvorio.ballplus.utils.Controller;
import com.belvorio.ballplus.views.DividerDecoration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Both try-again buttons share this class's onClick, which tells them apart by comparing view
 * references.
 */
public class FixturesActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ActionBar actionBar;

    /**
     * Whole-screen states: each of showProgress, showNotify and showData makes one of these three
     * visible and hides the other two.
     */
    private LinearLayout mLayoutProgress;
    private LinearLayout mLayoutNotify;
    private RelativeLayout mLayoutData;

    /**
     * Fixtures-list states, toggled together with mRecyclerView by showProgressFixtures,
     * showNotifyFixtures and showDataFixtures, separately from the whole-screen trio.
     */
    private LinearLayout mLayoutProgressFixtures;
    private LinearLayout mLayoutNotifyFixtures;

    private LinearLayout mLayoutAds;

    private TextView mTextViewNotify;
    private TextView mTextViewNotifyFixtures;

    private Button mButtonTryAgain;
    private Button mButtonTryAgainFixtures;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    /**
     * Null until the first non-empty fixtures page arrives; after that, getData swaps its items
     * for each tournament instead of building a new adapter.
     */
    private FixturesBaseAdapter adapter;
    private AdapterTournamentSpinner adapterTournament;
    /**
     * Backs the spinner. Index 0 is the placeholder, followed by the loaded filter tables, so a
     * spinner position indexes straight into this list.
     */
    private List<FilterTable> listFilterTable = new ArrayList<>();

    private Spinner mSpinnerTournament;

    private AdView adView;

    /**
     * Builds the banner in code, adds it to mLayoutAds and requests an ad; the listener hides the
     * container when loading fails and shows it when an ad loads or opens.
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
    }

    @Override
    public void onDestroy() {
        // adView stays null only if initAds has not run; the ad is destroyed before the activity's
        // own teardown.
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
        // The ad is paused before super.onPause, and onResume resumes it after super.onResume, so
        // the ad is active only while the activity is in the foreground.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView and initAds look up their views; data
        // loading starts in initView, before the banner is requested.
        setContentView(R.layout.activity_fixtures);
        initView();
        initAds();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is configured only when the layout provides a toolbar.
        if (toolbar != null) {
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.fixtures));
        }

        mLayoutProgress = (LinearLayout) findViewById(R.id.layout_progress);
        mLayoutNotify = (LinearLayout) findViewById(R.id.layout_notify);
        mTextViewNotify = (TextView) findViewById(R.id.tv_notify);
        mButtonTryAgain = (Button) findViewById(R.id.btn_try_again);
        mButtonTryAgain.setOnClickListener(this);
        mLayoutData = (RelativeLayout) findViewById(R.id.layout_data);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Content changes won't resize the RecyclerView itself, so item updates need no full
        // relayout of its parent.
        mRecyclerView.setHasFixedSize(true);

        mLayoutProgressFixtures = (LinearLayout) findViewById(R.id.layout_progress_fixtures);
        mLayoutNotifyFixtures = (LinearLayout) findViewById(R.id.layout_notify_fixtures);
        mTextViewNotifyFixtures = (TextView) findViewById(R.id.tv_notify_fixtures);
        mButtonTryAgainFixtures = (Button) findViewById(R.id.btn_try_again_fixtures);
        mButtonTryAgainFixtures.setOnClickListener(this);
        mSpinnerTournament = (Spinner) findViewById(R.id.spinner_tournament);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        initData();
    }

    /**
     * Loads the tournament filter table when online. With no connection it shows the network
     * notice straight away and starts no task. Also run by the screen's try-again button and the
     * reload menu item, and each run rebuilds the spinner list and adapter from scratch.
     */
    private void initData() {
        if (Controller.checkOnline(this)) {
            new AsyncTask<Void, Void, List<FilterTable>>() {
                @Override
                protected List<FilterTable> doInBackground(Void... voids) {
                    return Controller.getFilterTable(FixturesActivity.this);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgress();
                }

                @Override
                protected void onPostExecute(List<FilterTable> filterTables) {
                    super.onPostExecute(filterTables);
                    // A null result and an empty list both end in the same empty-data notice.
                    if (filterTables != null && filterTables.size() > 0) {
                        showData();
                        // Clearing first keeps a repeat load from stacking a second placeholder
                        // and duplicate tournaments.
                        listFilterTable.clear();
                        // First spinner entry is a placeholder "tournament" item
                        listFilterTable.add(new FilterTable(new Tournament(-1, -1, getString(R.string.tournament), ""), new ArrayList<>()));
                        listFilterTable.addAll(filterTables);

                        adapterTournament = new AdapterTournamentSpinner(FixturesActivity.this, -1, listFilterTable);
                        mSpinnerTournament.setAdapter(adapterTournament);
                        // Every selection, the placeholder included, fetches the first page for
                        // that row's tournament id; for the placeholder that id is -1.
                        mSpinnerTournament.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                int tournamentId = listFilterTable.get(i).getTournament().getId();
                                getData(tournamentId);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                        mSpinnerTournament.setSelection(0);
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
     * Fetches the first page, passing 0 as the fromIdItem argument. A null result counts as a
     * failed request and offers the retry button. An empty list shows "no result" without the
     * button.
     */
    private void getData(final int tournamentId) {
        new AsyncTask<Void, Void, List<FixturesMatch>>() {
            @Override
            protected List<FixturesMatch> doInBackground(Void... voids) {
                return Controller.getListFixturesMatch(FixturesActivity.this, tournamentId, 0);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressFixtures();
            }

            @Override
            protected void onPostExecute(List<FixturesMatch> fixturesMatches) {
                super.onPostExecute(fixturesMatches);

                if (fixturesMatches != null) {
                    if (fixturesMatches.size() > 0) {
                        showDataFixtures();

                        // Building the adapter and its decorations only once keeps repeated
                        // tournament switches from stacking duplicate header and divider
                        // decorations on the RecyclerView.
                        if (adapter == null) {
                            adapter = new FixturesBaseAdapter(FixturesActivity.this, fixturesMatches, mRecyclerView);
                            mRecyclerView.setAdapter(adapter);
                            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
                            mRecyclerView.addItemDecoration(headersDecor);
                            mRecyclerView.addItemDecoration(new DividerDecoration(FixturesActivity.this));
                            new StickyRecyclerHeadersTouchListener(mRecyclerView, headersDecor);
                            // The page counter is 1 because page 0 was just loaded; loadMoreData
                            // raises it to index + 1 after each page that adds items.
                            adapter.setIndex(1);
                            adapter.setFinished(false);
                            adapter.setTournamentId(tournamentId);
                            // The decoration caches sticky headers, so they are invalidated
                            // whenever the adapter reports a full data change.
                            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                                @Override
                                public void onChanged() {
                                    headersDecor.invalidateHeaders();
                                }
                            });
                            // Load-more requests from the adapter are routed to loadMoreData with
                            // the tournament, page index and fromIdItem it supplies.
                            adapter.setOnLoadMoreFixturesListener(new OnLoadMoreFixturesListener() {
                                @Override
                                public void onLoadMore(int tournamentId, int index, int fromIdItem) {
                                    loadMoreData(tournamentId, index, fromIdItem);
                                }
                            });
                        } else {
                            // Switching tournament swaps the item list, refreshes the rows and
                            // resets paging: page 1, not finished, new tournament id.
                            adapter.items = fixturesMatches;
                            adapter.notifyDataSetChanged();
                            adapter.setIndex(1);
                            adapter.setFinished(false);
                            adapter.setTournamentId(tournamentId);
                        }
                    } else {
                        showNotifyFixtures(getString(R.string.no_result), false);
                    }
                } else {
                    showNotifyFixtures(getString(R.string.error_empty_data), true);
                }
            }
        }.execute();
    }

    /**
     * Fetches the page after fromIdItem and merges it into the adapter. A null row is appended
     * while the request runs and removed once the result returns.
     */
    private void loadMoreData(final int tournamentId, final int index, final int fromIdItem) {
        // Keeps the list instance that is current when the request starts, so onPostExecute can
        // detect a tournament switch by comparing references.
        final List<FixturesMatch> items = adapter.items;
        new AsyncTask<Void, Void, List<FixturesMatch>>() {
            @Override
            protected List<FixturesMatch> doInBackground(Void... voids) {
                // fromIdItem, not index, is passed to the request. index is used only to work out
                // the adapter's next page counter.
                return Controller.getListFixturesMatch(FixturesActivity.this, tournamentId, fromIdItem);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The null row is appended before the request runs, which is why every result
                // branch removes the last row.
                adapter.add(null);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onPostExecute(List<FixturesMatch> fixturesMatches) {
                super.onPostExecute(fixturesMatches);
                // A tournament switch has replaced the list meanwhile: this page belongs to the
                // old one and is dropped, and paging of the new list is free to go on.
                if (items != adapter.items) {
                    adapter.setLoaded();
                    return;
                }

                if (fixturesMatches != null && fixturesMatches.size() > 0) {
                    // Removes the last row, which is the null appended in onPreExecute.
                    adapter.remove(adapter.items.get(adapter.getItemCount() - 1));
                    adapter.notifyDataSetChanged();
                    // A short page ends paging. For example, with a page size of 10 and 7 matches
                    // returned, these 7 are merged and no further load is flagged.
                    if (fixturesMatches.size() < Config.NUMBER_LOAD_ITEM) {
                        adapter.setFinished(true);
                    }

                    boolean updateIndex = false;

                    // Matches whose id is already in the list are skipped, so an overlapping page
                    // adds only new rows. A page made up wholly of duplicates ends paging below
                    // instead of moving the counter forward.
                    for (int i = 0; i < fixturesMatches.size(); i++) {
                        if (!checkExists(adapter.items, fixturesMatches.get(i))) {
                            adapter.add(fixturesMatches.get(i));
                            adapter.notifyDataSetChanged();
                            updateIndex = true;
                        }
                    }

                    if (updateIndex) {
                        adapter.setIndex(index + 1);
                    } else {
                        adapter.setFinished(true);
                    }

                    // Every branch of onPostExecute ends the load with setLoaded, including the
                    // stale-result branch above.
                    adapter.setLoaded();
                } else {
                    adapter.setFinished(true);
                    adapter.setLoaded();
                    // Null or empty page: paging ends and the null row is removed. The count read
                    // after removal equals the removed row's old position; with 21 rows, the null
                    // at position 20 is removed and 20 is reported.
                    adapter.remove(adapter.items.get(adapter.getItemCount() - 1));
                    adapter.notifyItemRemoved(adapter.getItemCount());
                }
            }
        }.execute();
    }

    /**
     * Linear scan that compares ids. Merging m new matches into n rows costs about n·m
     * comparisons, and an empty list yields false.
     */
    private boolean checkExists(List<FixturesMatch> items, FixturesMatch fixturesMatch) {
        boolean exists = false;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == fixturesMatch.getId()) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    private void showProgress() {
        mLayoutProgress.setVisibility(View.VISIBLE);
        mLayoutNotify.setVisibility(View.GONE);
        mLayoutData.setVisibility(View.GONE);
    }

    private void showNotify(String message) {
        mLayoutProgress.setVisibility(View.GONE);
        mLayoutNotify.setVisibility(View.VISIBLE);
        mLayoutData.setVisibility(View.GONE);
        mTextViewNotify.setText(message);
    }

    private void showData() {
        mLayoutProgress.setVisibility(View.GONE);
        mLayoutNotify.setVisibility(View.GONE);
        mLayoutData.setVisibility(View.VISIBLE);
    }

    private void showProgressFixtures() {
        mLayoutProgressFixtures.setVisibility(View.VISIBLE);
        mLayoutNotifyFixtures.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * tryAgain is true only for a failed request, so an empty tournament shows its message without
     * offering a retry.
     */
    private void showNotifyFixtures(String message, boolean tryAgain) {
        mLayoutProgressFixtures.setVisibility(View.GONE);
        mLayoutNotifyFixtures.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mTextViewNotifyFixtures.setText(message);

        if (tryAgain) {
            mButtonTryAgainFixtures.setVisibility(View.VISIBLE);
        } else {
            mButtonTryAgainFixtures.setVisibility(View.GONE);
        }
    }

    private void showDataFixtures() {
        mLayoutProgressFixtures.setVisibility(View.GONE);
        mLayoutNotifyFixtures.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The fixtures retry re-reads the selected spinner row, so it relies on adapterTournament,
     * which is set once the filter table has loaded; its button is only shown by getData, which
     * runs after that.
     */
    @Override
    public void onClick(View view) {
        if (view == mButtonTryAgain) {
            initData();
        } else if (view == mButtonTryAgainFixtures) {
            int tournamentId = adapterTournament.getItem(mSpinnerTournament.getSelectedItemPosition()).getTournament().getId();
            getData(tournamentId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fixtures, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; reload reruns initData, starting again from the filter table.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_reload:
                initData();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
