/*
 * Full-screen player for one match: it reads the match from the launching intent, fetches the
 * match's stream servers on a worker thread, lists them in a spinner and plays the chosen server's
 * live link in a Vitamio VideoView. Picking a server, or the refresh button, resolves that
 * server's link in the background and then starts playback. When a server gives an empty link or
 * the player reports an error, the spinner moves to the next server, which runs the same path
 * again through onItemSelected; after the last server an error text is shown. Buffering and info
 * callbacks switch the loading overlay and its percent and rate texts. Touching the video shows
 * the control bars, and a shared handler hides them 5 seconds later; a banner ad is hidden after a
 * timer delay once it has loaded.
 */
package com.belvorio.ballplus;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvorio.ballplus.adapters.AdapterLinkMatchSpinner;
import com.belvorio.ballplus.ads.AdConfig;
import com.belvorio.ballplus.logs.FootballLog;
import com.belvorio.ballplus.logs.FootballToast;
import com.belvorio.ballplus.models.LinkMatch;
import com.belvorio.ballplus.models.Match;
import com.belvorio.ballplus.utils.Controller;
import com.belvorio.ballplus.utils.ShareUtils;
import com.belvorio.ballplus.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener for touch, click, spinner and player events, so onClick and
 * onTouch tell sources apart by comparing the view instance.
 */
public class ViewFootballActivity extends AppCompatActivity implements View.OnTouchListener,
        MediaPlayer.OnErrorListener, View.OnClickListener, AdapterView.OnItemSelectedListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {

    private VideoView mVideoView;

    private ImageView mImageViewLogoClubOne;
    private TextView mTextViewMatchName;
    private ImageView mImageViewLogoClubTwo;
    private Spinner mSpinnerServer;
    private ImageView mImageViewRefresh;
    private LinearLayout mLayoutActionTop;
    private RelativeLayout mLayoutActionBottom;
    private ImageView mImageViewReloadAll;
    private ImageView mImageViewExit;
    private LinearLayout mLayoutLoadingNotify;
    private CircularProgressBar mLoading;
    private TextView mTextViewPercentLoading;
    private TextView mTextViewRateLoading;
    private TextView mTextViewMessageError;
    private LinearLayout mLayoutNotify;
    private TextView mTextViewNotify;
    private Button mButtonTryAgain;

    public static final String ARG_MATCH = "arg_match";
    private Match currentMatch;
    /**
     * Starts empty and is replaced by each successful fetch; the spinner adapter is built over
     * this same list.
     */
    private List<LinkMatch> currentListLinkMatch = new ArrayList<>();

    /**
     * Stays null until the first non-empty server list arrives, which is why the refresh click
     * checks it before use.
     */
    private AdapterLinkMatchSpinner adapterSpinner;

    private ShareUtils shareUtils;

    private LinearLayout mLayoutAds;
    private AdView adView;
    private Timer timer;
    /**
     * Runs on the Timer's background thread, so it only sends message 1 to handler, which changes
     * the ad layout on the main thread.
     */
    private TimerTask timerTask = new TimerTask() {

        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * The container is emptied first, so calling this again replaces the banner instead of
     * stacking a second one. Only onAdLoaded does any work; it starts the hide countdown.
     */
    private void initAds() {
        mLayoutAds = (LinearLayout) findViewById(R.id.layout_ads);
        mLayoutAds.removeAllViews();
        adView = new AdView(this);
        adView.setAdUnitId(AdConfig.getAdBanner());
        adView.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdConfig.AD_TEST_DEVICE)
                .build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                startHideAd();
            }
        });
        mLayoutAds.addView(adView);
        adView.loadAd(adRequest);
    }

    /**
     * Any earlier timer is cancelled and dropped, so each new ad load restarts the countdown from
     * its full AdConfig.TIME_HIDE_BANNER_AD delay instead of letting an older countdown hide the
     * new banner.
     */
    private void startHideAd() {
        if (timer != null) {
            try {
                timer.cancel();
            } catch (RuntimeException e) {
                FootballLog.d("runtime exception");
            }
            timer = null;
        }
        try {
            timer = new Timer(getPackageName() + "banner-ad");
            // A TimerTask can be scheduled only once, so each load schedules a new task that runs
            // timerTask.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timerTask.run();
                }
            }, AdConfig.TIME_HIDE_BANNER_AD);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Releases the banner, drops a pending control-hide callback and cancels the ad timer, so
     * neither can touch views after the activity is gone.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        removeHideControlRunnable();
        if (timer != null) {
            try {
                timer.cancel();
                timer = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Forwards resume to the banner so it restarts after pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    /**
     * The banner is paused before super.onPause.
     */
    @Override
    protected void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    // Hides the banner ad once the timer fires
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only message sent here, from timerTask.
            if (msg.what == 1) {
                mLayoutAds.setVisibility(View.GONE);
            }
        }
    };

    /**
     * requestWindowFeature must come before setContentView, or Android throws; the views must
     * exist before initView looks them up and before initAds finds the ad container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Vitamio.isInitialized(getApplicationContext());
        shareUtils = new ShareUtils(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_football);
        initView();
        initAds();
    }

    /**
     * A missing or unreadable match bundle ends the activity before any view lookup, so initData
     * never runs with a null match.
     */
    private void initView() {
        currentMatch = Match.convertFromBundle(getIntent().getBundleExtra(ARG_MATCH));
        if (currentMatch == null) {
            finish();
            return;
        }
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mLayoutActionBottom = (RelativeLayout) findViewById(R.id.layout_action_bottom);
        mImageViewRefresh = (ImageView) findViewById(R.id.btn_refresh);
        mImageViewRefresh.setOnClickListener(this);
        mImageViewLogoClubOne = (ImageView) findViewById(R.id.img_logo_club_1);
        mTextViewMatchName = (TextView) findViewById(R.id.tv_match_name);
        mImageViewLogoClubTwo = (ImageView) findViewById(R.id.img_logo_club_2);
        mSpinnerServer = (Spinner) findViewById(R.id.spinner_server);
        mLayoutActionTop = (LinearLayout) findViewById(R.id.layout_action_top);
        mImageViewReloadAll = (ImageView) findViewById(R.id.btn_reload_all);
        mImageViewReloadAll.setOnClickListener(this);
        mImageViewExit = (ImageView) findViewById(R.id.btn_exit);
        mImageViewExit.setOnClickListener(this);
        mLayoutLoadingNotify = (LinearLayout) findViewById(R.id.layout_loading_notify);
        mLoading = (CircularProgressBar) findViewById(R.id.progress_loading);
        mTextViewPercentLoading = (TextView) findViewById(R.id.tv_percent_loading);
        mTextViewRateLoading = (TextView) findViewById(R.id.tv_rate_loading);
        mTextViewMessageError = (TextView) findViewById(R.id.tv_msg_error);
        mLayoutNotify = (LinearLayout) findViewById(R.id.layout_notify);
        mTextViewNotify = (TextView) findViewById(R.id.tv_notify);
        mButtonTryAgain = (Button) findViewById(R.id.btn_try_again);
        mButtonTryAgain.setOnClickListener(this);
        mVideoView.setOnTouchListener(this);
        initData();
    }

    /**
     * Also called from the Try again and Reload all buttons; each call starts a new fetch and, on
     * success, a new adapter. When offline, only the network notice is shown and nothing is
     * fetched.
     */
    private void initData() {
        mTextViewMatchName.setText(currentMatch.getClubOne().getName() + " vs " + currentMatch.getClubTwo().getName());
        Picasso.with(this)
                .load(currentMatch.getClubOne().getLogo())
                .into(mImageViewLogoClubOne);
        Picasso.with(this)
                .load(currentMatch.getClubTwo().getLogo())
                .into(mImageViewLogoClubTwo);
        if (Controller.checkOnline(this)) {
            new AsyncTask<Void, Void, List<LinkMatch>>() {
                @Override
                protected List<LinkMatch> doInBackground(Void... params) {
                    // Network fetch of the match's servers, run off the main thread.
                    return Controller.getListLinkMatch(ViewFootballActivity.this,currentMatch.getId());
                }

                @Override
                protected void onPreExecute() {
                    // Shows the spinner alone in the loading overlay while the list is fetched.
                    super.onPreExecute();
                    showLoadingNotify();
                    mLoading.setVisibility(View.VISIBLE);
                    mTextViewRateLoading.setVisibility(View.GONE);
                    mTextViewPercentLoading.setVisibility(View.GONE);
                    mTextViewMessageError.setVisibility(View.GONE);
                }

                @Override
                protected void onPostExecute(List<LinkMatch> linkMatchList) {
                    // A null list and an empty list are handled the same way, with the empty-data
                    // notice.
                    if (linkMatchList != null && linkMatchList.size() > 0) {
                        mLayoutLoadingNotify.setVisibility(View.GONE);
                        mLoading.setVisibility(View.GONE);
                        mTextViewRateLoading.setVisibility(View.GONE);
                        mTextViewPercentLoading.setVisibility(View.GONE);
                        mLayoutActionBottom.setVisibility(View.VISIBLE);
                        mLayoutActionTop.setVisibility(View.VISIBLE);
                        mVideoView.setVisibility(View.VISIBLE);
                        mTextViewMessageError.setVisibility(View.GONE);
                        currentListLinkMatch = linkMatchList;
                        adapterSpinner = new AdapterLinkMatchSpinner(ViewFootballActivity.this, -1, currentListLinkMatch);
                        mSpinnerServer.setAdapter(adapterSpinner);
                        mSpinnerServer.setOnItemSelectedListener(ViewFootballActivity.this);
                        // Selecting the first server leads into onItemSelected, which calls
                        // playVideo for it.
                        mSpinnerServer.setSelection(0);
                        // The bars shown above are hidden again after 5 seconds unless the user
                        // touches the video.
                        postHideControlRunnable();
                    } else {
                        showNotify(getString(R.string.error_empty_data));
                        mVideoView.setVisibility(View.VISIBLE);
                    }
                    super.onPostExecute(linkMatchList);
                }
            }.execute();
        } else {
            showNotify(getString(R.string.error_network_notify));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonTryAgain) {
            initData();
        } else if (v == mImageViewRefresh) {
            // A refresh plays the current server directly, because setSelection on the
            // already-selected position does not call onItemSelected again. Before any servers
            // have arrived it does nothing.
            if (adapterSpinner != null && adapterSpinner.getCount() > 0)
                playVideo(adapterSpinner.getItem(mSpinnerServer.getSelectedItemPosition()));
        } else if (v == mImageViewExit) {
            finish();
        } else if (v == mImageViewReloadAll) {
            initData();
        }
    }

    /**
     * Only ACTION_DOWN shows the bars and restarts the 5 second countdown. Returning false leaves
     * the event unconsumed, so the VideoView still receives it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mVideoView) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mLayoutActionTop.setVisibility(View.VISIBLE);
                mLayoutActionBottom.setVisibility(View.VISIBLE);
                postHideControlRunnable();
            }
        }
        return false;
    }

    /**
     * Created during field setup on the main thread, so the runnable runs there. Keeping one
     * runnable instance lets removeCallbacks cancel an earlier pending hide.
     */
    private Handler mHandlerHideControl = new Handler();
    private Runnable mRunnableHideControl = new Runnable() {
        @Override
        public void run() {
            mLayoutActionBottom.setVisibility(View.GONE);
            mLayoutActionTop.setVisibility(View.GONE);
        }
    };

    private void removeHideControlRunnable() {
        mHandlerHideControl.removeCallbacks(mRunnableHideControl);
    }

    /**
     * Removing before posting makes the delay count from the latest call: touches at 0 s and 3 s
     * hide the bars at 8 s, not 5 s.
     */
    private void postHideControlRunnable() {
        removeHideControlRunnable();
        mHandlerHideControl.postDelayed(mRunnableHideControl, 5000);
    }

    /**
     * Swaps the loading overlay for the message layout. INVISIBLE hides the video while keeping
     * its place in the layout.
     */
    public void showNotify(String message) {
        mLayoutLoadingNotify.setVisibility(View.GONE);
        mLayoutNotify.setVisibility(View.VISIBLE);
        mTextViewNotify.setText(message);
        mVideoView.setVisibility(View.INVISIBLE);
        mTextViewMessageError.setVisibility(View.GONE);
    }

    /**
     * Shows the loading overlay and hides the message layout, but leaves the spinner, percent and
     * rate views alone, so callers set those right after.
     */
    public void showLoadingNotify() {
        mLayoutLoadingNotify.setVisibility(View.VISIBLE);
        mLayoutNotify.setVisibility(View.GONE);
        mTextViewMessageError.setVisibility(View.GONE);
    }

    /**
     * Fires for user picks and for the setSelection calls made by the failover in playVideo and
     * onError.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        LinkMatch linkMatch = (LinkMatch) parent.getAdapter().getItem(position);
        playVideo(linkMatch);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Each call resolves the selected server's stream URL on a worker thread, then starts playback
     * on the main thread.
     */
    private void playVideo(LinkMatch linkMatch) {
        new AsyncTask<LinkMatch, Void, String>() {

            @Override
            protected String doInBackground(LinkMatch... params) {
                return Controller.getLinkLive(params[0]);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String linkLive) {
                super.onPostExecute(linkLive);
                // Failover: with 3 servers, an empty link at position 1 gives 1 < 2, so position 2
                // is selected and played. An empty link at position 2 gives 2 < 2 false, so the
                // error text is shown instead.
                if (Utils.isStringNull(linkLive)) {
                    // No link for this server: move on to the next one if any
                    if (mSpinnerServer.getSelectedItemPosition() < adapterSpinner.getCount() - 1) {
                        int nextServer = mSpinnerServer.getSelectedItemPosition() + 1;
                        mSpinnerServer.setSelection(nextServer);
                        mLayoutActionBottom.setVisibility(View.VISIBLE);
                        mLayoutActionTop.setVisibility(View.VISIBLE);
                        postHideControlRunnable();
                    } else {
                        mTextViewMessageError.setVisibility(View.VISIBLE);
                        mLayoutLoadingNotify.setVisibility(View.GONE);
                    }
                } else {
                    FootballToast.showShort(ViewFootballActivity.this, getString(R.string.msg_choose_chanel));
                    FootballLog.d("link: " + linkLive);
                    // The listeners are set before start, so buffering and error events from this
                    // stream come back to this activity. The overlay starts with blank rate and
                    // percent until the first callback fills them.
                    Uri uri = Uri.parse(linkLive);
                    mVideoView.setVisibility(View.VISIBLE);
                    mVideoView.setVideoURI(uri);
                    mVideoView.requestFocus();
                    mVideoView.setOnInfoListener(ViewFootballActivity.this);
                    mVideoView.setOnBufferingUpdateListener(ViewFootballActivity.this);
                    mVideoView.setOnErrorListener(ViewFootballActivity.this);
                    mVideoView.start();
                    showLoadingNotify();
                    mLoading.setVisibility(View.VISIBLE);
                    mTextViewRateLoading.setVisibility(View.VISIBLE);
                    mTextViewRateLoading.setVisibility(View.VISIBLE);
                    mTextViewRateLoading.setText("");
                    mTextViewPercentLoading.setText("");
                }
            }
        }.execute(linkMatch);
    }

    /**
     * Above 90 percent both overlays are hidden. At 90 or below, playback is paused and the
     * spinner and percent are shown; onInfo restarts playback on buffering end. For example, 95
     * hides the overlay, while 90 pauses playback. The percent text is updated in both cases.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (percent > 90) {
            showLoadingNotify();
            mTextViewMessageError.setVisibility(View.GONE);
            mLayoutLoadingNotify.setVisibility(View.GONE);
        } else {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
            showLoadingNotify();
            mLoading.setVisibility(View.VISIBLE);
            mTextViewPercentLoading.setVisibility(View.VISIBLE);
        }
        FootballLog.d("percent: " + percent + "%");
        mTextViewPercentLoading.setText(percent + "%");
    }

    /**
     * Uses the same next-server failover as an empty link. Returning false tells the player the
     * error was not handled here.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mSpinnerServer.getSelectedItemPosition() < adapterSpinner.getCount() - 1) {
            int nextServer = mSpinnerServer.getSelectedItemPosition() + 1;
            mSpinnerServer.setSelection(nextServer);
            mLayoutActionBottom.setVisibility(View.VISIBLE);
            mLayoutActionTop.setVisibility(View.VISIBLE);
            postHideControlRunnable();
        } else {
            mTextViewMessageError.setVisibility(View.VISIBLE);
            mLayoutLoadingNotify.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Buffering start shows the overlay with blank texts. Buffering end restarts playback, undoing
     * the pause made in onBufferingUpdate, and clears the overlays. A rate change shows extra as a
     * rate, e.g. 512 gives "512kb/s  ". Every code returns true.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        FootballLog.d("what: " + what + " - extra: " + extra);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                showLoadingNotify();
                mLoading.setVisibility(View.VISIBLE);
                mTextViewRateLoading.setVisibility(View.VISIBLE);
                mTextViewPercentLoading.setVisibility(View.VISIBLE);
                mTextViewRateLoading.setText("");
                mTextViewPercentLoading.setText("");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                mVideoView.start();
                mTextViewMessageError.setVisibility(View.GONE);
                mLayoutLoadingNotify.setVisibility(View.GONE);
                mLayoutNotify.setVisibility(View.GONE);
                break;
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                mTextViewMessageError.setVisibility(View.GONE);
                mLayoutLoadingNotify.setVisibility(View.GONE);
                mLayoutNotify.setVisibility(View.GONE);
                mTextViewRateLoading.setText(extra + "kb/s" + "  ");
                break;
        }
        return true;
    }
}
