/*
 * Shows one news item passed in through the intent bundle, with its date, view count and
 * description taken from that bundle. Its HTML content and top comments are fetched on an
 * AsyncTask. initData drives the fetch and switches between the progress, notice and data panels.
 * setDataListView rebuilds the comment rows from listNewsComment whenever that list changes. On a
 * successful post the user's comment is inserted at the top of the local list, and the more button
 * opens NewsCommentActivity with the same bundle. A banner ad is set up only when ShareUtils
 * allows ads, and it follows the activity lifecycle.
 */
package com.belvorio.ballplus;

import android.content.Intent;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvorio.ballplus.ads.AdConfig;
import com.belvorio.ballplus.models.DataNewsDetail;
import com.belvorio.ballplus.models.News;
import com.belvorio.ballplus.models.NewsComment;
import com.belvorio.ballplus.utils.Controller;
import com.belvorio.ballplus.utils.ShareUtils;
import com.belvorio.ballplus.utils.Utils;
import com.belvorio.ballplus.views.CommentView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One click listener serves the try-again, more and send buttons; onClick tells them apart by
 * identity.
 */
public class NewsDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ActionBar actionBar;
    private LinearLayout mLayoutProgress, mLayoutNotify, mLayoutData, mLayoutListComment;
    private TextView mTextViewNotify, mTextViewDesc, mTextViewDate, mTextViewView;
    private Button mButtonTryAgain, mButtonMore, mButtonComment;
    private WebView mWebView;
    private News currentNews;
    /**
     * Starts as an empty list in onCreate and is replaced by the top comments of each successful
     * fetch. A successful send inserts into whichever list is current at that moment.
     */
    private List<NewsComment> listNewsComment;
    private ShareUtils shareUtils;
    private EditText mEditTextName, mEditTextContent;


    //ads
    private LinearLayout mLayoutAds;
    /**
     * Null unless initAds ran; the lifecycle methods check it before each call.
     */
    private AdView adView;

    private void initAds() {

        // Looked up only when ads are on. onCreate hides the container straight away; the listener
        // shows it when an ad loads or opens and hides it when loading fails.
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

        // The request marks AdConfig.AD_TEST_DEVICE as a test device, and the view is attached
        // before loadAd runs.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdConfig.AD_TEST_DEVICE)
                .build();
        mLayoutAds.addView(adView);
        adView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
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
     * Key of the news bundle in the starting intent. The more button forwards the same bundle
     * under NewsCommentActivity.ARG_NEWS_COMMENTS.
     */
    public final static String ARG_NEWS = "arg_news";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // Created before initView so the list exists even when no fetch ever succeeds.
        listNewsComment = new ArrayList<>();
        shareUtils = new ShareUtils(this);
        initView();

        //ads
        if (shareUtils.isAds()) {
            initAds();
            mLayoutAds.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // A missing or unreadable bundle ends the screen; otherwise the toolbar title comes from
        // the news title.
        currentNews = News.convertFromBundle(getIntent().getBundleExtra(ARG_NEWS));
        if (currentNews == null) {
            finish();
            return;
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(currentNews.getTitle());
        }

        mLayoutProgress = (LinearLayout) findViewById(R.id.layout_progress);
        mLayoutNotify = (LinearLayout) findViewById(R.id.layout_notify);
        mTextViewNotify = (TextView) findViewById(R.id.tv_notify);
        mButtonTryAgain = (Button) findViewById(R.id.btn_try_again);
        mButtonTryAgain.setOnClickListener(this);
        mLayoutData = (LinearLayout) findViewById(R.id.layout_data);
        mWebView = (WebView) findViewById(R.id.web_view);
        // The fetched HTML is decoded as UTF-8, and the single-column layout algorithm is
        // requested for it.
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mTextViewDate = (TextView) findViewById(R.id.tv_news_date);
        mTextViewView = (TextView) findViewById(R.id.tv_news_view);
        mTextViewDesc = (TextView) findViewById(R.id.tv_desc);
        mLayoutListComment = (LinearLayout) findViewById(R.id.layout_list_comment);
        mEditTextName = (EditText) findViewById(R.id.edt_name);
        // Both watchers check name and content together. Each reads views that are assigned later
        // in this method, so initData, whose setText fires the name watcher, has to remain the
        // last call.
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
        mButtonMore = (Button) findViewById(R.id.btn_more);
        mButtonMore.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // The prefilled saved name also sets the send button's starting state through the watcher.
        mEditTextName.setText(shareUtils.getNameComment());
        if (Controller.checkOnline(this)) {
            // Date, view count and description come from the intent's news object rather than the
            // fetch, yet they are only filled in when online. Utils.formatDate's result is
            // inserted into the R.string.date text.
            mTextViewDate.setText(String.format(getString(R.string.date), Utils.formatDate(currentNews.getDate())));
            mTextViewView.setText(String.format(getString(R.string.view), currentNews.getView()));
            mTextViewDesc.setText(currentNews.getDesc());
            new AsyncTask<Void, Void, DataNewsDetail>() {
                @Override
                protected DataNewsDetail doInBackground(Void... params) {
                    return Controller.getContentNews(NewsDetailActivity.this, currentNews.getId());
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgress();
                }

                @Override
                protected void onPostExecute(DataNewsDetail data) {
                    super.onPostExecute(data);
                    // Content is shown only when data is non-null and its isNull check returns
                    // false; otherwise the empty-data notice appears.
                    if (data != null && !data.isNull()) {
                        showData();
                        // With no base URL or history URL, the page is rendered from the HTML
                        // string alone.
                        mWebView.loadDataWithBaseURL(null, data.getContent(), "text/html", "UTF-8", null);
                        // The fetched top-comment list replaces the local one, and then the rows
                        // are rebuilt from it.
                        listNewsComment = data.getListTopComment();
                        setDataListView();
                    } else {
                        showNotify(getString(R.string.error_empty_data));
                    }
                }
            }.execute();
        } else {
            showNotify(getString(R.string.error_network_notify));
        }
    }

    private void setDataListView() {
        // The more button appears at four or more comments. Three comments keep it hidden, and a
        // fourth, whether fetched or just posted, reveals it.
        if (listNewsComment.size() >= 4) {
            mButtonMore.setVisibility(View.VISIBLE);
        } else {
            mButtonMore.setVisibility(View.GONE);
        }
        // All rows are dropped and rebuilt so the views match the list; each CommentView receives
        // its position i.
        mLayoutListComment.removeAllViews();
        for (int i = 0; i < listNewsComment.size(); i++) {
            CommentView commentView = new CommentView(this, listNewsComment.get(i), i);
            mLayoutListComment.addView(commentView);
        }
    }

    /**
     * Each of these three methods leaves exactly one of the progress, notice and data panels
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
        } else if (v == mButtonMore) {
            // Opens the full comment screen with the same news bundle; that screen fetches its own
            // list.
            Intent intent = new Intent(this, NewsCommentActivity.class);
            intent.putExtra(NewsCommentActivity.ARG_NEWS_COMMENTS, currentNews.toBundle());
            startActivity(intent);
        } else if (v == mButtonComment) {
            // Captured before the task so that a failed send can restore them.
            final String name = mEditTextName.getText().toString();
            final String comment = mEditTextContent.getText().toString();
            new AsyncTask<String, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(String... params) {
                    return Controller.sendComment(NewsDetailActivity.this, currentNews.getId(), params[0], params[1]);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    Toast.makeText(NewsDetailActivity.this, getString(R.string.sending), Toast.LENGTH_LONG).show();
                    // Stays disabled while the send runs, so a second tap can't post the same
                    // comment again.
                    mButtonComment.setEnabled(false);
                }

                @Override
                protected void onPostExecute(Boolean isSuccess) {
                    super.onPostExecute(isSuccess);
                    if (isSuccess) {
                        // Only the content is cleared here and the name stays for the next
                        // comment; emptying the content field fires its watcher, which disables
                        // the button.
                        mEditTextContent.setText("");
                        mButtonComment.setEnabled(false);
                        Toast.makeText(NewsDetailActivity.this, getString(R.string.send_success), Toast.LENGTH_LONG).show();
                        // The posted comment goes to the front with id -1 and the current time, so
                        // it shows first without a refetch. For example, three top comments plus
                        // this one make four, which shows the more button.
                        listNewsComment.add(0, new NewsComment(-1, currentNews.getId(), name, comment, Calendar.getInstance().getTimeInMillis()));
                        setDataListView();
                    } else {
                        // On failure both captured values are written back and the button is
                        // re-enabled for a retry.
                        mEditTextContent.setText(comment);
                        mEditTextName.setText(name);
                        mButtonComment.setEnabled(true);
                        Toast.makeText(NewsDetailActivity.this, getString(R.string.send_error), Toast.LENGTH_LONG).show();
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
        // The back arrow closes the screen and reload re-runs initData, passing through the
        // progress panel; unhandled items go to the superclass.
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
