/*
 * Plays one highlight video full screen through Vitamio's VideoView, with a loading overlay and a
 * banner ad above it. onCreate inflates the layout and then initView reads the Highlight from the
 * intent; if there is none, the activity finishes. Otherwise initData reports a view in the
 * background and wires the player's callbacks, which switch between the spinner overlay, an error
 * message and plain playback. The ad path crosses threads: onAdLoaded starts a Timer, whose task
 * posts message 1 to a main-thread Handler that hides the ad container.
 */
package com.belvorio.ballplus;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvorio.ballplus.ads.AdConfig;
import com.belvorio.ballplus.logs.FootballLog;
import com.belvorio.ballplus.models.Highlight;
import com.belvorio.ballplus.utils.Controller;
import com.belvorio.ballplus.utils.ShareUtils;
import com.belvorio.ballplus.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

public class PlayHighlightsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Key of the bundle extra that initView passes to Highlight.convertFromBundle; if it yields
     * null, the activity finishes before any view is bound.
     */
    public static final String ARG_HIGHLIGHTS = "arg_highlights";

    /**
     * Set once in initView and read by initData for the id, title and video link.
     */
    private Highlight currentHighlights;
    private VideoView mVideoView;
    private MediaController mMediaController;
    private ShareUtils shareUtils;
    private TextView mTextViewMessageError;
    private CircularProgressBar mProgressLoading;
    private LinearLayout mLayoutNotify;
    private TextView mTextViewPercentLoading;
    private TextView mTextViewRate;

    private LinearLayout mLayoutActionTop;
    private ImageView mImageViewExit;

    private AdView adView;
    private LinearLayout mLayoutAds;

    /**
     * Empties the ad container before adding a fresh AdView, so a repeated call never stacks two
     * banners. The request registers AdConfig's test device. Only onAdLoaded adds behaviour beyond
     * the defaults.
     */
    private void initAds() {
        mLayoutAds = (LinearLayout) findViewById(R.id.layout_ads);
        mLayoutAds.removeAllViews();

        adView = new AdView(this);
        adView.setAdUnitId(AdConfig.getAdBanner());
        adView.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdConfig.AD_TEST_DEVICE).build();


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Every load restarts the hide countdown, because startHideAd cancels any timer
                // still pending.
                startHideAd();
            }
        });
        mLayoutAds.addView(adView);
        adView.loadAd(adRequest);
    }

    /**
     * Holds the single pending hide countdown; startHideAd replaces it and onDestroy cancels it.
     */
    private Timer timer;
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may touch views, which the Timer thread may not; message 1 hides the ad container.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mLayoutAds.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Shared body of every countdown; it runs on the Timer's background thread, so it only posts
     * message 1 instead of changing the view itself.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };

    // Hides the banner 30 seconds after it has loaded
    private void startHideAd() {
        // Cancels the previous countdown first, so at most one hide is ever pending even when ads
        // load repeatedly.
        if (timer != null) {
            try {
                timer.cancel();
            } catch (RuntimeException ex) {
                FootballLog.d("runtime exception");
            }
            timer = null;
        }

        try {
            // A TimerTask instance can be scheduled only once, so each load schedules a new task
            // that runs timerTask.
            timer = new Timer(getPackageName() + "banner-ad");
            // The delay is AdConfig.TIME_HIDE_BANNER_AD in milliseconds, counted from this load.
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
     * Destroys the banner and cancels the timer so no hide countdown outlives the activity.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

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

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Pauses the banner and any playing video; onResume resumes only the banner, so the video
     * stays paused until playback is started again.
     */
    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called with the application context before setContentView inflates the layout that holds
        // the Vitamio VideoView.
        Vitamio.isInitialized(getApplicationContext());
        shareUtils = new ShareUtils(this);
        // Android requires window features to be requested before setContentView, so this order
        // must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_highlights);
        initView();
        initAds();
    }

    private void initView() {
        // A null highlight finishes the activity and returns before any view lookup, so initData
        // never runs; onCreate still goes on to initAds.
        currentHighlights = Highlight.convertFromBundle(getIntent().getBundleExtra(ARG_HIGHLIGHTS));
        if (currentHighlights == null) {
            finish();
            return;
        }
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mTextViewMessageError = (TextView) findViewById(R.id.tv_msg_error);
        mLayoutNotify = (LinearLayout) findViewById(R.id.layout_notify);
        mProgressLoading = (CircularProgressBar) findViewById(R.id.progress_loading);
        mTextViewPercentLoading = (TextView) findViewById(R.id.tv_percent_loading);
        mTextViewRate = (TextView) findViewById(R.id.tv_rate_loading);

        mLayoutActionTop = (LinearLayout) findViewById(R.id.layout_action_top);
        mImageViewExit = (ImageView) findViewById(R.id.btn_exit);
        mImageViewExit.setOnClickListener(this);
        initData();
    }

    /**
     * Offline, only the network error text is shown. Online, a view is reported even when there is
     * no link, and the player is set up only when a link is present.
     */
    private void initData() {
        if (Controller.checkOnline(this)) {
            // Sends the view count off the main thread; the result is ignored and nothing waits
            // for it.
            new AsyncTask<Highlight, Void, Void>() {

                @Override
                protected Void doInBackground(Highlight... params) {
                    Controller.updateViewHighlight(PlayHighlightsActivity.this, params[0].getId());
                    return null;
                }
            }.execute(currentHighlights);

            // With a link that Utils.isStringNull rejects, the screen keeps whatever state the
            // layout starts with.
            if (!Utils.isStringNull(currentHighlights.getLinkVideo())) {
                // Starts with the spinner alone; the percentage and rate texts stay hidden until
                // buffering callbacks fill them.
                mTextViewMessageError.setVisibility(View.GONE);
                mLayoutNotify.setVisibility(View.VISIBLE);
                mProgressLoading.setVisibility(View.VISIBLE);
                mTextViewPercentLoading.setVisibility(View.GONE);
                mTextViewRate.setVisibility(View.GONE);
                mMediaController = new MediaController(this);
                // The top bar with the exit button tracks the media controller: it is hidden now,
                // then shown and hidden by the controller's two listeners.
                mLayoutActionTop.setVisibility(View.GONE);
                mMediaController.setOnHiddenListener(new MediaController.OnHiddenListener() {
                    @Override
                    public void onHidden() {
                        mLayoutActionTop.setVisibility(View.GONE);
                    }
                });

                mMediaController.setOnShownListener(new MediaController.OnShownListener() {
                    @Override
                    public void onShown() {
                        mLayoutActionTop.setVisibility(View.VISIBLE);
                    }
                });

                mMediaController.setFileName(currentHighlights.getTitle());
                mVideoView.setVideoPath(currentHighlights.getLinkVideo());
                mVideoView.setMediaController(mMediaController);
                mMediaController.setFileName(currentHighlights.getTitle());
                mVideoView.requestFocus();
                mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Sets normal speed as soon as the player is prepared.
                        mediaPlayer.setPlaybackSpeed(1.0f);
                    }
                });

                mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        // Any player error replaces the overlay with the updating message.
                        showMessage(getString(R.string.video_live_match_updating));
                        return false;
                    }
                });

                mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Buffering start opens the overlay with blank rate and percentage.
                        // Buffering end calls start(), which also resumes a video paused by the
                        // buffering listener. A rate change hides the overlay and shows extra as a
                        // rate, for example 350 gives "350kb/s  ".
                        switch (what) {
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                showLayoutNotify();
                                mProgressLoading.setVisibility(View.VISIBLE);
                                mTextViewRate.setVisibility(View.VISIBLE);
                                mTextViewPercentLoading.setVisibility(View.VISIBLE);
                                mTextViewRate.setText("");
                                mTextViewPercentLoading.setText("");
                                break;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                mVideoView.start();
                                mTextViewMessageError.setVisibility(View.GONE);
                                mLayoutNotify.setVisibility(View.GONE);
                                break;
                            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                                mTextViewMessageError.setVisibility(View.GONE);
                                mLayoutNotify.setVisibility(View.GONE);
                                mTextViewRate.setText(extra + "kb/s" + "  ");
                                break;
                        }
                        return false;
                    }
                });

                mVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        // Above 90 percent the overlay is hidden. At 90 or below, a playing video
                        // is paused and the spinner and percentage are shown. For example, 91
                        // hides the overlay and 90 pauses playback. The percentage text is updated
                        // in both cases.
                        if (percent > 90) {
                            showLayoutNotify();
                            mTextViewMessageError.setVisibility(View.GONE);
                            mLayoutNotify.setVisibility(View.GONE);
                        } else {
                            if (mVideoView.isPlaying()) {
                                mVideoView.pause();
                            }
                            showLayoutNotify();
                            mProgressLoading.setVisibility(View.VISIBLE);
                            mTextViewPercentLoading.setVisibility(View.VISIBLE);
                        }
                        mTextViewPercentLoading.setText(percent + "%");
                    }
                });

            }
        } else {
            showMessage(getString(R.string.error_network_notify));
        }
    }

    /**
     * Only the exit button is registered with this listener.
     */
    @Override
    public void onClick(View view) {
        if (view == mImageViewExit) {
            finish();
        }
    }

    /**
     * Puts the error text in place of the loading overlay.
     */
    private void showMessage(String notify) {
        mTextViewMessageError.setVisibility(View.VISIBLE);
        mTextViewMessageError.setText(notify);
        mLayoutNotify.setVisibility(View.GONE);
    }

    /**
     * The reverse of showMessage: it hides the error text and shows the overlay, leaving the
     * visibility of the overlay's children to the caller.
     */
    private void showLayoutNotify() {
        mTextViewMessageError.setVisibility(View.GONE);
        mLayoutNotify.setVisibility(View.VISIBLE);
    }
}
