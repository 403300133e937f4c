/*
 * Plain list adapter that shows each Highlight as a row with its title and a banner image, which
 * Picasso loads from the highlight's image address. Rows come from item_highlights and are
 * recycled, with a ViewHolder kept in each row's tag so view lookups happen once per row. The list
 * is the caller's own, so entries appended to it elsewhere appear once the adapter is notified.
 */
package com.belvorio.ballplus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvorio.ballplus.R;
import com.belvorio.ballplus.models.Highlight;
import com.belvorio.ballplus.views.SquareImageView;
import com.belvorio.ballplus.views.SquareLinearLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HighlightsBaseAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference; HighlightsAdapter appends to this same list when it adds more pages.
     */
    private List<Highlight> listHighlights;

    public HighlightsBaseAdapter(Context context, List<Highlight> listHighlights) {
        mContext = context;
        this.listHighlights = listHighlights;
    }

    @Override
    public int getCount() {
        return listHighlights.size();
    }

    @Override
    public Highlight getItem(int position) {
        return listHighlights.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is Highlight.getId, so highlights with equal ids report equal item ids.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_highlights, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Binding runs for new and recycled rows alike, so the title and banner always match the
        // current position.
        viewHolder.bind(mContext, getItem(position));

        return convertView;
    }

    class ViewHolder {
        SquareLinearLayout mLayoutHighlights;
        SquareImageView mImageViewBanner;
        TextView mTextViewTitle;
        ImageView mImageViewPlayHighlights;

        public ViewHolder(View view) {
            mLayoutHighlights = (SquareLinearLayout) view.findViewById(R.id.layout_highlight);
            mImageViewBanner = (SquareImageView) view.findViewById(R.id.img_banner_highlight);
            mImageViewPlayHighlights = (ImageView) view.findViewById(R.id.img_play_highlight);
            mTextViewTitle = (TextView) view.findViewById(R.id.tv_highlight);
        }

        public void bind(Context context, Highlight highlight) {
            mTextViewTitle.setText(highlight.getTitle());
            // Picasso fetches the banner asynchronously and places it in the square image view
            // when it arrives.
            Picasso.with(context).load(highlight.getImage()).into(mImageViewBanner);
        }
    }
}
