/*
 * Feeds a season spinner, drawing each Season's name from the item_spinner_season layout for both
 * the selected view and the drop-down rows. Count, item and id lookups all read the list given to
 * the constructor. Both view methods reuse a recycled row when they get one and cache its TextView
 * in a ViewHolder set as the row's tag.
 */
package com.belvorio.ballplus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvorio.ballplus.R;
import com.belvorio.ballplus.models.Season;

import java.util.List;

public class AdapterSeasonSpinner extends ArrayAdapter<Season> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Kept by reference from the constructor, so the adapter reflects whatever the caller later
     * adds to or removes from that list.
     */
    private List<Season> listSeason;

    public AdapterSeasonSpinner(Context context, int textViewResourceId, List<Season> objects) {
        // The base class receives textViewResourceId, but every row here comes from
        // item_spinner_season.
        super(context, textViewResourceId, objects);
        listSeason = objects;
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listSeason.size();
    }

    @Override
    public void setDropDownViewResource(int resource) {
        // Passes straight to ArrayAdapter; the overridden getDropDownView does not read the
        // resource set here.
        super.setDropDownViewResource(resource);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_spinner_season, null);
            viewHolder = new ViewHolder();
            viewHolder.mTextViewSeasonName = (TextView) convertView.findViewById(R.id.tv_season_name);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its ViewHolder in the tag, so the name view is not
            // looked up again.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTextViewSeasonName.setText(getItem(position).getName());

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_spinner_season, null);
            viewHolder = new ViewHolder();
            viewHolder.mTextViewSeasonName = (TextView) convertView.findViewById(R.id.tv_season_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTextViewSeasonName.setText(getItem(position).getName());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Season.getId becomes the item id, so seasons with the same id share an item id.
        return listSeason.get(position).getId();
    }

    @Override
    public Season getItem(int position) {
        return listSeason.get(position);
    }

    /**
     * One cached TextView per row, filled with the season name on each bind.
     */
    class ViewHolder {
        TextView mTextViewSeasonName;
    }
}
