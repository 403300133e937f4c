/*
 * Shows the full comment list for one news item passed in through the intent bundle, and lets the
 * user post a new comment. onCreate builds the views, then initData fetches the comments on an
 * AsyncTask. The screen switches between three panels (progress, notice and data) through
 * showProgress, showNotify and showData. Two text watchers enable the send button only while both
 * name and content pass Utils.isStringNull. onClick sends the comment on another AsyncTask and, on
 * success, adds it to the adapter locally. A banner ad is set up only when ShareUtils allows ads,
 * and it follows the activity's pause, resume and destroy.
 */
package com.belvorio.ballplus;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvorio.ballplus.adapters.NewsCommentAdapter;
import com.belvorio.ballplus.ads.AdConfig;
import com.belvorio.ballplus.models.News;
import com.belvorio.ballplus.models.NewsComment;
import com.belvorio.ballplus.utils.Controller;
import com.belvorio.ballplus.utils.ShareUtils;
import com.belvorio.ballplus.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.List;

/**
 * Handles its own clicks: the try-again button and the send button both route to onClick, which
 * tells them apart by identity.
 */
public class NewsCommentActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ActionBar actionBar;
    private LinearLayout mLayoutProgress, mLayoutNotify, mLayoutData;
    private TextView mTextViewNotify;
    private Button mButtonTryAgain, mButtonComment;
    private ListView mListViewComment;
    /**
     * Created only after a first fetch that returns a non-empty list. It stays null when that
     * fetch fails or comes back empty, and onClick checks for this after a successful send.
     */
    private NewsCommentAdapter adapter;
    /**
     * Read from the intent in initView. Its id keys both the comment fetch and the send; when the
     * bundle can't be converted it is null and the activity finishes.
     */
    private News currentNews;
    private EditText mEditTextName, mEditTextContent;
    private ShareUtils shareUtils;

    //ads
    private LinearLayout mLayoutAds;
    /**
     * Null unless initAds ran, so each lifecycle method below checks it before calling it.
     */
    private AdView adView;

    private void initAds() {

        // The container is looked up here rather than in initView, so it is only touched when ads
        // are enabled. onCreate hides it right after this method returns.
        mLayoutAds = (LinearLayout) findViewById(R.id.layout_ads);

        adView = new AdView(this);
        adView.setAdUnitId(AdConfig.getAdBanner());
        adView.setAdSize(AdSize.BANNER);
        // The listener toggles the container: a failed load hides it so no empty banner space
        // remains, and a load or open shows it.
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

        // The request marks AdConfig.AD_TEST_DEVICE as a test device, and the view is attached to
        // the container before loadAd is called.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdConfig.AD_TEST_DEVICE)
                .build();
        mLayoutAds.addView(adView);
        adView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // The ad view is released before the activity's own teardown, just as onPause below pauses
        // the ad before the activity pauses.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    @Override
    protected void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    /**
     * Intent extra key under which callers put the news item's bundle; NewsDetailActivity uses it
     * when it opens this screen.
     */
    public final static String ARG_NEWS_COMMENTS = "arg_news_comments";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_comment);
        shareUtils = new ShareUtils(this);
        // initView may call finish() when the news item is missing, but onCreate still goes on to
        // the ad setup below.
        initView();

        //ads
        if (shareUtils.isAds()) {
            initAds();
            // Stays hidden until the listener's onAdLoaded or onAdOpened shows it.
            mLayoutAds.setVisibility(View.GONE);
        }
    }

    private void initView() {
        currentNews = News.convertFromBundle(getIntent().getBundleExtra(ARG_NEWS_COMMENTS));
        if (currentNews == null) {
            finish();
            return;
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.comment));
        }

        mLayoutProgress = (LinearLayout) findViewById(R.id.layout_progress);
        mLayoutNotify = (LinearLayout) findViewById(R.id.layout_notify);
        mTextViewNotify = (TextView) findViewById(R.id.tv_notify);
        mButtonTryAgain = (Button) findViewById(R.id.btn_try_again);
        mButtonTryAgain.setOnClickListener(this);
        mLayoutData = (LinearLayout) findViewById(R.id.layout_data);
        mListViewComment = (ListView) findViewById(R.id.lv_comments);
        mEditTextName = (EditText) findViewById(R.id.edt_name);
        // Both watchers run the same check on both fields, so typing in either one updates the
        // send button. This watcher reads mEditTextContent and mButtonComment, which are assigned
        // further down, so initData, whose setText fires it, must stay the last step.
        mEditTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = mEditTextName.getText().toString();
                String comment = mEditTextContent.getText().toString();
                if (Utils.isStringNull(name) || Utils.isStringNull(comment)) {
                    mButtonComment.setEnabled(false);
                } else {
                    mButtonComment.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditTextContent = (EditText) findViewById(R.id.edt_content);
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = mEditTextName.getText().toString();
                String comment = mEditTextContent.getText().toString();
                if (Utils.isStringNull(name) || Utils.isStringNull(comment)) {
                    mButtonComment.setEnabled(false);
                } else {
                    mButtonComment.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mButtonComment = (Button) findViewById(R.id.btn_send_comment);
        mButtonComment.setOnClickListener(this);
        // Must come after every view lookup above, because its setText on the name field triggers
        // the watchers.
        initData();
    }

    private void initData() {
        // Prefills the saved name, and through the watcher this sets the button's starting state.
        // Retry and reload also pass through here, which resets the name field to the saved value.
        mEditTextName.setText(shareUtils.getNameComment());
        // When offline, the network notice appears and no request is made.
        if (Controller.checkOnline(this)) {
            new AsyncTask<Void, Void, List<NewsComment>>() {
                @Override
                protected List<NewsComment> doInBackground(Void... params) {
                    // Runs off the main thread; this first load passes 0 as the last argument.
                    return Controller.getListNewsComment(NewsCommentActivity.this, currentNews.getId(), 0);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgress();
                }

                @Override
                protected void onPostExecute(List<NewsComment> data) {
                    super.onPostExecute(data);
                    // A null result and an empty list both end in the same empty-data notice; only
                    // a non-empty list creates the adapter.
                    if (data != null && data.size() > 0) {
                        showData();
                        adapter = new NewsCommentAdapter(NewsCommentActivity.this, currentNews.getId(), data);
                        mListViewComment.setAdapter(adapter);
                        adapter.setIndex(1);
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
     * Each of the three show methods leaves exactly one of the progress, notice and data panels
     * visible.
     */
    private void showProgress() {
        mLayoutProgress.setVisibility(View.VISIBLE);
        mLayoutNotify.setVisibility(View.GONE);
        mLayoutData.setVisibility(View.GONE);
    }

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
        } else if (v == mButtonComment) {
            // Name and content are captured before the task starts, so onPostExecute can put them
            // back after a failed send.
            final String name = mEditTextName.getText().toString();
            final String comment = mEditTextContent.getText().toString();
            new AsyncTask<String, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(String... params) {
                    return Controller.sendComment(NewsCommentActivity.this, currentNews.getId(), params[0], params[1]);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    Toast.makeText(NewsCommentActivity.this, getString(R.string.sending), Toast.LENGTH_LONG).show();
                    // Disabling the button here blocks a second tap from sending the same comment
                    // while this task runs.
                    mButtonComment.setEnabled(false);
                }

                @Override
                protected void onPostExecute(Boolean isSuccess) {
                    super.onPostExecute(isSuccess);
                    if (isSuccess) {
                        mEditTextContent.setText("");
                        // Both fields are cleared on success, and clearing them fires the
                        // watchers, which already disable the button.
                        mEditTextName.setText("");
                        mButtonComment.setEnabled(false);
                        Toast.makeText(NewsCommentActivity.this, getString(R.string.send_success), Toast.LENGTH_LONG).show();
                        // The list is extended locally from the sent values, stamped with the time
                        // of success, instead of being fetched again. With no list yet, it is
                        // loaded, and it now holds the new comment.
                        if (adapter != null) {
                            adapter.addComments(new NewsComment(-1, currentNews.getId(), name, comment, Calendar.getInstance().getTimeInMillis()));
                        } else {
                            initData();
                        }
                    } else {
                        // On failure both captured values are written back and the button is
                        // re-enabled, so the user can retry unchanged.
                        mEditTextContent.setText(comment);
                        mEditTextName.setText(name);
                        mButtonComment.setEnabled(true);
                        Toast.makeText(NewsCommentActivity.this, getString(R.string.send_error), Toast.LENGTH_LONG).show();
                    }
                }
            }.execute(name, comment);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail_news, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow closes the screen and reload re-runs initData; handled items return true,
        // and any other item goes to the superclass.
        switch (item.getItemId()) {
            //xử lý đối với nút back trên toolbar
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
