/*
 * Supplies the rows of a spinner that lists LinkMatch entries, showing each entry's name in the
 * item_server layout both in the closed spinner and in its drop-down. Both view methods read from
 * the list handed to the constructor. Each reuses a recycled row when one is given and finds the
 * text view only once per row, through a ViewHolder kept in the row's tag.
 */
package com.belvorio.ballplus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvorio.ballplus.R;
import com.belvorio.ballplus.models.LinkMatch;

import java.util.List;

public class AdapterLinkMatchSpinner extends ArrayAdapter<LinkMatch> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The caller's own list, not a copy, so count, item and id lookups follow any later changes
     * the caller makes to it.
     */
    private List<LinkMatch> listLinkMatch;

    /**
     * textViewResourceId only reaches the ArrayAdapter base; the rows drawn below are inflated
     * from item_server instead.
     */
    public AdapterLinkMatchSpinner(Context context, int textViewResourceId, List<LinkMatch> objects) {
        super(context, textViewResourceId, objects);
        listLinkMatch = objects;
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listLinkMatch.size();
    }

    @Override
    public void setDropDownViewResource(int resource) {
        // Only delegates to the base; getDropDownView below inflates item_server itself, so a
        // resource set here is not used by that method.
        super.setDropDownViewResource(resource);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_server, null);
            viewHolder = new ViewHolder();
            viewHolder.mTextViewServerName = (TextView) convertView.findViewById(R.id.tv_server_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs for both new and recycled rows, so a reused row always shows the name for the
        // current position.
        viewHolder.mTextViewServerName.setText(getItem(position).getName());

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_server, null);
            viewHolder = new ViewHolder();
            viewHolder.mTextViewServerName = (TextView) convertView.findViewById(R.id.tv_server_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTextViewServerName.setText(getItem(position).getName());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the model's own getId, so two entries with the same id report the same
        // item id.
        return listLinkMatch.get(position).getId();
    }

    @Override
    public LinkMatch getItem(int position) {
        return listLinkMatch.get(position);
    }

    /**
     * Holds the row's TextView so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView mTextViewServerName;
    }

}
