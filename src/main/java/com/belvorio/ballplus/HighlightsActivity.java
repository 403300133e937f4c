/*
 * Shows a grid of highlight clips loaded in one background request, with a banner ad and an
 * interstitial ad. onCreate creates ShareUtils, then runs initView, which starts initData, then
 * initAds, which requests both ads with a single AdRequest. Tapping a cell opens
 * PlayHighlightsActivity with the highlight as a bundle extra. When ShareUtils reports that ads
 * are enabled, the tap goes through showInterstitialHighlights, which shows a loaded interstitial
 * first or else re-requests it and opens the player straight away. A single progress, notify and
 * data trio reflects the load state.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvorio.ballplus.adapters.HighlightsAdapter;
import com.belvorio.ballplus.ads.AdConfig;
import com.belvorio.ballplus.models.Highlight;
import com.belvorio.ballplus.utils.Controller;
import com.belvorio.ballplus.utils.ShareUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**
 * Only the try-again button is routed to onClick.
 */
public class HighlightsActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ActionBar actionBar;

    private LinearLayout mLayoutProgress;
    private LinearLayout mLayoutNotify;
    private LinearLayout mLayoutData;

    private LinearLayout mLayoutAds;

    private TextView mTextViewNotify;

    private Button mButtonTryAgain;

    private HighlightsAdapter adapter;

    private GridView mGridViewHighlight;

    private AdView adView;
    /**
     * Loaded in initAds, shown only on highlight taps while ads are enabled, and re-requested when
     * a tap finds it not ready.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Created in onCreate before initView, because the grid click listener installed by initData
     * reads isShowAds from it.
     */
    private ShareUtils shareUtils;

    /**
     * Same banner setup as the fixtures screen, plus an interstitial that reuses the banner's
     * AdRequest, so it is preloading before the first tap.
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
     * Every path ends in PlayHighlightsActivity with the same "arg_highlights" extra: after the ad
     * closes, at once while a new ad loads, or at once when no interstitial exists.
     */
    private void showInterstitialHighlights(final Highlight highlight) {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            // Open the player once the interstitial is dismissed
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(HighlightsActivity.this, PlayHighlightsActivity.class);
                    intent.putExtra("arg_highlights", highlight.toBundle());
                    startActivity(intent);
                }
            });
            mInterstitialAd.show();
        } else if (mInterstitialAd != null && !mInterstitialAd.isLoaded()) {
            // A not-yet-loaded ad is requested again so a later tap may show it; this tap opens
            // the player without waiting.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdConfig.AD_TEST_DEVICE).build();
            mInterstitialAd.loadAd(adRequest);

            Intent intent = new Intent(this, PlayHighlightsActivity.class);
            intent.putExtra("arg_highlights", highlight.toBundle());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PlayHighlightsActivity.class);
            intent.putExtra("arg_highlights", highlight.toBundle());
            startActivity(intent);
        }
    }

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
        setContentView(R.layout.activity_highlights);
        // shareUtils must exist before initView, since the click listener built in initData reads
        // it.
        shareUtils = new ShareUtils(this);
        initView();
        initAds();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.highlights));
        }

        mLayoutProgress = (LinearLayout) findViewById(R.id.layout_progress);
        mLayoutNotify = (LinearLayout) findViewById(R.id.layout_notify);
        mTextViewNotify = (TextView) findViewById(R.id.tv_notify);
        mButtonTryAgain = (Button) findViewById(R.id.btn_try_again);
        mButtonTryAgain.setOnClickListener(this);
        mLayoutData = (LinearLayout) findViewById(R.id.layout_data);
        mGridViewHighlight = (GridView) findViewById(R.id.grv_highlights);

        initData();
    }

    /**
     * Fetches the first highlights page, passing 0, when online. Every successful run builds a new
     * adapter, so reload and try-again restart the grid from scratch.
     */
    private void initData() {
        if (Controller.checkOnline(this)) {
            new AsyncTask<Void, Void, List<Highlight>>() {
                @Override
                protected List<Highlight> doInBackground(Void... voids) {
                    return Controller.getListHighlight(HighlightsActivity.this, 0);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgress();
                }

                @Override
                protected void onPostExecute(List<Highlight> highlights) {
                    super.onPostExecute(highlights);
                    // Null and empty results both show the empty-data notice.
                    if (highlights != null && highlights.size() > 0) {
                        showData();
                        adapter = new HighlightsAdapter(HighlightsActivity.this, highlights);
                        // The page counter is set to 1 because page 0 has just loaded; this
                        // activity never requests another page itself.
                        adapter.setIndex(1);
                        mGridViewHighlight.setAdapter(adapter);
                        mGridViewHighlight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // With ads disabled the player opens directly, and the
                                // interstitial is neither shown nor reloaded.
                                if (shareUtils.isShowAds()) {
                                    showInterstitialHighlights(adapter.getHighlightsBaseAdapter().getItem(i));
                                } else {
                                    Intent intent = new Intent(HighlightsActivity.this, PlayHighlightsActivity.class);
                                    intent.putExtra("arg_highlights", adapter.getHighlightsBaseAdapter().getItem(i).toBundle());
                                    startActivity(intent);
                                }
                            }
                        });
                    } else {
                        showNotify(getString(R.string.error_empty_data));
                    }
                }
            }.execute();
        } else {
            showNotify(getString(R.string.error_network_notify));
        }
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

    @Override
    public void onClick(View view) {
        // Retry reruns the whole load, including the progress state and a new adapter.
        if (view == mButtonTryAgain) {
            initData();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_highlights, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; reload reruns initData in the same way as the try-again button.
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
