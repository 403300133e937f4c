/*
 * Supplies ListView rows for a list of news comments, each showing a date, an author name and the
 * text on alternating background colours. The list is held by reference, so comments the owner
 * adds to it show after the adapter is notified. getView recycles rows through a ViewHolder kept
 * in the row's tag and passes the position on so bind can pick the stripe colour.
 */
package com.belvorio.ballplus.adapters;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvorio.ballplus.R;
import com.belvorio.ballplus.models.NewsComment;
import com.belvorio.ballplus.utils.Utils;

import java.util.List;

public class NewsCommentBaseAdapter extends BaseAdapter {
    private Context mContext;
    private List<NewsComment> listNewsComment;

    public NewsCommentBaseAdapter(Context context, List<NewsComment> list) {
        this.mContext = context;
        listNewsComment = list;
    }


    @Override
    public int getCount() {
        return listNewsComment.size();
    }

    @Override
    public NewsComment getItem(int position) {
        return listNewsComment.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    /**
     * Marked as needing API level M, matching the annotation on ViewHolder.bind, which it calls.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and tags a new row only when none is offered for reuse; otherwise the holder is
        // read back from the tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_comment, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bind(mContext, getItem(position), position);
        return convertView;
    }

    class ViewHolder {
        TextView mTextViewDate;
        TextView mTextViewName;
        TextView mTextViewContent;
        LinearLayout mLayoutComment;

        public ViewHolder(View view) {
            mLayoutComment = (LinearLayout) view.findViewById(R.id.layout_comment);
            mTextViewDate = (TextView) view.findViewById(R.id.tv_date);
            mTextViewName = (TextView) view.findViewById(R.id.tv_name);
            mTextViewContent = (TextView) view.findViewById(R.id.tv_content_comment);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        public void bind(Context context, final NewsComment newsComment, int position) {
            mTextViewDate.setText(String.format(context.getString(R.string.date), Utils.formatDate(newsComment.getDate())));
            mTextViewName.setText(newsComment.getName());
            mTextViewContent.setText(newsComment.getContent());
            // Even positions get gray_light and odd ones white, so rows 0, 2 and 4 are gray; both
            // branches set a colour, so a recycled row never keeps its previous stripe.
            if (position % 2 == 0) {
                mLayoutComment.setBackgroundColor(context.getResources().getColor(R.color.gray_light));
            } else {
                mLayoutComment.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
    }
}
