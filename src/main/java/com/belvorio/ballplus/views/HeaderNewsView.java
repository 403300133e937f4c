/*
 * Builds the list header from one News. The banner image loads through Picasso, while the title,
 * date and counts are set as text; the counts go through formatNumberString, so 1200 views show as
 * 1.2K.
 */
package com.belvorio.ballplus.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvorio.ballplus.R;
import com.belvorio.ballplus.models.News;
import com.belvorio.ballplus.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * The first news item of a list, shown as a header with a full-width banner.
 */
public class HeaderNewsView extends LinearLayout {

    public HeaderNewsView(Context context, News news) {
        super(context);
        inflate(context, R.layout.view_header_news, this);
        // Picasso fetches the image in the background and fills the banner when it arrives. Until
        // then, the banner's 16:9 height already holds its space.
        Picasso.with(context).load(news.getImage()).into((NewsBannerImageView) findViewById(R.id.news_banner));
        ((TextView) findViewById(R.id.tv_news_title)).setText(news.getTitle());
        ((TextView) findViewById(R.id.tv_news_date)).setText(String.format(context.getString(R.string.date), Utils.formatDate(news.getDate())));
        ((TextView) findViewById(R.id.tv_news_view)).setText(Utils.formatNumberString(news.getView()));
        ((TextView) findViewById(R.id.tv_news_comment)).setText(Utils.formatNumberString(news.getNumberComment()));
    }
}
