/*
 * Supplies ListView rows for a list of news items, each showing a title, a date, view and comment
 * counts and a banner image. The list is held by reference, so entries the owner adds to it appear
 * once the adapter is notified. getView reuses rows through a ViewHolder stored in the row's tag
 * and rebinds every field on each call.
 */
package com.belvorio.ballplus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvorio.ballplus.R;
import com.belvorio.ballplus.models.News;
import com.belvorio.ballplus.utils.Utils;
import com.belvorio.ballplus.views.NewsBannerImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsBaseAdapter extends BaseAdapter {
    private Context mContext;
    private List<News> listNews;

    public NewsBaseAdapter(Context context, List<News> list) {
        this.mContext = context;
        listNews = list;
    }


    @Override
    public int getCount() {
        return listNews.size();
    }

    @Override
    public News getItem(int position) {
        return listNews.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the news ids, so an article keeps the same id whatever its position.
        return getItem(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and tagged with its holder only when there is nothing to recycle;
        // a recycled row reuses the holder from its tag and skips the findViewById lookups.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_news, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bind(mContext, getItem(position));
        return convertView;
    }

    class ViewHolder {
        TextView mTextViewTitle;
        TextView mTextViewDate;
        TextView mTextViewView;
        TextView mTextViewComment;
        LinearLayout mLayoutNewsDetail;
        NewsBannerImageView mImageViewBanner;

        public ViewHolder(View view) {
            mLayoutNewsDetail = (LinearLayout) view.findViewById(R.id.news_detail);
            mImageViewBanner = (NewsBannerImageView) view.findViewById(R.id.news_banner);
            mTextViewTitle = (TextView) view.findViewById(R.id.tv_news_title);
            mTextViewDate = (TextView) view.findViewById(R.id.tv_news_date);
            mTextViewView = (TextView) view.findViewById(R.id.tv_news_view);
            mTextViewComment = (TextView) view.findViewById(R.id.tv_news_comment);
        }

        public void bind(Context context, final News news) {
            mTextViewTitle.setText(news.getTitle());
            // The date string is the output of Utils.formatDate placed into the R.string.date
            // format; view and comment counts both go through Utils.formatNumberString.
            mTextViewDate.setText(String.format(context.getString(R.string.date), Utils.formatDate(news.getDate())));
            mTextViewView.setText(Utils.formatNumberString(news.getView()));
            mTextViewComment.setText(Utils.formatNumberString(news.getNumberComment()));
            // Picasso loads the banner asynchronously into the row's image view.
            Picasso.with(context).load(news.getImage()).into(mImageViewBanner);
        }
    }
}
