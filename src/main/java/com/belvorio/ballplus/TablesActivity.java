/*
 * Shows league standings picked by tournament and season. initData fetches the filter list in the
 * background and fills the tournament spinner. Each tournament selection rebuilds the season
 * spinner and, when that tournament has seasons, calls filterData. filterData fetches rank details
 * for the chosen season and shows them in a RecyclerView with sticky headers; the adapter is built
 * on the first result and updated in place afterwards. Two groups of visibility helpers each show
 * one state: page progress, notice or data, and table progress, no result or list.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.belvorio.ballplus.adapters.AdapterSeasonSpinner;
import com.belvorio.ballplus.adapters.AdapterTournamentSpinner;
import com.belvorio.ballplus.adapters.TablesBaseAdapter;
import com.belvorio.ballplus.ads.AdConfig;
import com.belvorio.ballplus.models.ClubRank;
import com.belvorio.ballplus.models.FilterTable;
import com.belvorio.ballplus.models.RankDetail;
import com.belvorio.ballplus.models.Season;
import com.belvorio.ballplus.models.Table;
import com.belvorio.ballplus.utils.Controller;
import com.belvorio.ballplus.views.DividerDecoration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

public class TablesActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Toolbar toolbar;
    private ActionBar actionBar;
    private LinearLayout mLayoutProgress;
    private LinearLayout mLayoutNotify;
    private TextView mTextViewNotify;
    private Button mButtonTryAgain;
    private LinearLayout mLayoutData;
    private Spinner mSpinnerTournament;
    private Spinner mSpinnerSeason;
    private Button mButtonFilter;
    private LinearLayout mLayoutProgressTables;
    private TextView mTextViewNoResult;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Replaced as a whole by each successful initData; the tournament spinner is built from it, so
     * spinner positions index it directly.
     */
    private List<FilterTable> listFilterTable = new ArrayList<>();

    private AdapterTournamentSpinner adapterTournament;
    /**
     * Rebuilt on every tournament selection; filterData reads the current season from it.
     */
    private AdapterSeasonSpinner adapterSeason;
    /**
     * Created by the first non-empty table result and reused for all later ones.
     */
    private TablesBaseAdapter adapter;
    private LinearLayout mLayoutAds;
    private AdView adView;


    /**
     * The container's visibility follows the banner: it is hidden when a load fails and shown when
     * an ad loads or opens. No hide timer is used here.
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
                mLayoutAds.setVisibility(View.GONE);
                super.onAdFailedToLoad(errorCode);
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

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdConfig.AD_TEST_DEVICE).build();

        mLayoutAds.addView(adView);
        adView.loadAd(adRequest);
    }

    /**
     * Releases the banner together with the activity.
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
        setContentView(R.layout.activity_tables);
        initView();
        initAds();
    }

    /**
     * Sets up the action bar only when the layout has a toolbar; its up arrow is handled in
     * onOptionsItemSelected. Binds all views before initData needs them.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (toolbar != null) {
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.tables));
        }

        mLayoutProgress = (LinearLayout) findViewById(R.id.layout_progress);
        mLayoutNotify = (LinearLayout) findViewById(R.id.layout_notify);
        mTextViewNotify = (TextView) findViewById(R.id.tv_notify);
        mButtonTryAgain = (Button) findViewById(R.id.btn_try_again);
        mButtonTryAgain.setOnClickListener(this);
        mLayoutData = (LinearLayout) findViewById(R.id.layout_data);
        mSpinnerTournament = (Spinner) findViewById(R.id.spinner_tournament);
        mSpinnerSeason = (Spinner) findViewById(R.id.spinner_season);
        mButtonFilter = (Button) findViewById(R.id.btn_filter);
        mButtonFilter.setOnClickListener(this);

        mLayoutProgressTables = (LinearLayout) findViewById(R.id.layout_progress_tables);
        mTextViewNoResult = (TextView) findViewById(R.id.tv_no_result);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        initData();
    }

    /**
     * Also run by the try-again button and the reload menu item, so each run replaces the spinners
     * and reloads the table. Offline, it shows the page-level network notice.
     */
    private void initData() {
        if (Controller.checkOnline(this)) {
            new AsyncTask<Void, Void, List<FilterTable>>() {

                @Override
                protected List<FilterTable> doInBackground(Void... params) {
                    return Controller.getFilterTable(TablesActivity.this);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgress();
                }

                @Override
                protected void onPostExecute(List<FilterTable> filterTables) {
                    super.onPostExecute(filterTables);
                    // A null list and an empty list both end in the empty-data notice.
                    if (filterTables != null && filterTables.size() > 0) {
                        showData();
                        listFilterTable = filterTables;

                        adapterTournament = new AdapterTournamentSpinner(TablesActivity.this, -1, listFilterTable);
                        mSpinnerTournament.setAdapter(adapterTournament);
                        mSpinnerTournament.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                List<Season> listSeason = listFilterTable.get(position).getListSeason();
                                adapterSeason = new AdapterSeasonSpinner(TablesActivity.this, -1, listSeason);
                                mSpinnerSeason.setAdapter(adapterSeason);
                                mSpinnerSeason.setOnItemSelectedListener(TablesActivity.this);

                                // A tournament with no seasons starts no load, so the previous
                                // table section stays as it was.
                                if (listSeason.size() > 0) {
                                    // Setting position 0 first makes filterData read the first
                                    // season through getSelectedItemPosition.
                                    mSpinnerSeason.setSelection(0);
                                    filterData();
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                        // Through the listener above, this selects the first tournament, loads its
                        // seasons and then its first table.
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

    private void filterData() {
        if (Controller.checkOnline(this)) {
            // An empty season adapter shows the no-result text instead of making a request.
            if (adapterSeason.getCount() > 0) {
                Season season = adapterSeason.getItem(mSpinnerSeason.getSelectedItemPosition());
                new AsyncTask<Season, Void, List<RankDetail>>() {

                    @Override
                    protected List<RankDetail> doInBackground(Season... params) {
                        // Standings are requested by the selected season's id.
                        return Controller.getListTables(TablesActivity.this, params[0].getId());
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showLoadingTable();
                        // The filter button is disabled while a request runs and re-enabled when
                        // the result arrives, whatever it is.
                        mButtonFilter.setEnabled(false);
                    }

                    @Override
                    protected void onPostExecute(List<RankDetail> rankDetails) {
                        super.onPostExecute(rankDetails);
                        mButtonFilter.setEnabled(true);
                        if (rankDetails != null && rankDetails.size() > 0) {
                            showDataTables();

                            List<Table> listTable = new ArrayList<>();
                            List<ClubRank> listClubRank = new ArrayList<>();

                            // Flattens the groups: each RankDetail adds one Table and appends its
                            // clubs in order. For example, two groups of 4 clubs give 2 tables and
                            // 8 club rows, group by group.
                            for (int i = 0; i < rankDetails.size(); i++) {
                                listTable.add(rankDetails.get(i).getTable());
                                listClubRank.addAll(rankDetails.get(i).getClubRank());
                            }
                            // The adapter and decorations are made only once, so later results do
                            // not add a second set of decorations.
                            if (adapter == null) {
                                adapter = new TablesBaseAdapter(TablesActivity.this, listTable, listClubRank);
                                mRecyclerView.setAdapter(adapter);

                                final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
                                mRecyclerView.addItemDecoration(headersDecor);
                                mRecyclerView.addItemDecoration(new DividerDecoration(TablesActivity.this));
                                // On notifyDataSetChanged, the cached sticky headers are
                                // invalidated so they are drawn again for the new data.
                                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                                    @Override
                                    public void onChanged() {
                                        headersDecor.invalidateHeaders();
                                    }
                                });
                            } else {
                                // Swaps the adapter's public lists and then notifies it, which
                                // also fires the header observer above.
                                adapter.items = listClubRank;
                                adapter.listTable = listTable;
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            showDataNotify(getString(R.string.no_result));
                        }
                    }
                }.execute(season);

            } else {
                showDataNotify(getString(R.string.no_result));
            }
        } else {
            showDataNotify(getString(R.string.error_network_notify));
        }
    }

    /**
     * Try again reloads everything from the filter list. The filter button reloads only the table
     * for the current spinner choices.
     */
    @Override
    public void onClick(View view) {

        if (view == mButtonTryAgain) {
            initData();
        } else if (view == mButtonFilter) {
            filterData();
        }

    }

    /**
     * Page-level states: each of the three helpers shows exactly one of progress, notice and data.
     */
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

    /**
     * Table-level states: each of the three helpers shows exactly one of progress, no-result text
     * and list.
     */
    private void showLoadingTable() {
        mTextViewNoResult.setVisibility(View.GONE);
        mLayoutProgressTables.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showDataTables() {
        mTextViewNoResult.setVisibility(View.GONE);
        mLayoutProgressTables.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showDataNotify(String message) {
        mTextViewNoResult.setVisibility(View.VISIBLE);
        mTextViewNoResult.setText(message);
        mLayoutProgressTables.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * A season selection alone loads nothing; the table changes only through the filter button or
     * a tournament selection.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Inflates the menu whose reload item is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tables, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home finishes the activity and reload reruns initData; both return true as handled, and
     * other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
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
