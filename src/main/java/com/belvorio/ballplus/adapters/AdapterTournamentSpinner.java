/*
 * Lists tournaments in a spinner. Each entry is a FilterTable, and the name shown and the id
 * reported both come from the Tournament nested inside it. Rows for the closed spinner and the
 * drop-down use the item_spinner_tournament layout, are recycled when possible, and carry a
 * ViewHolder in their tag so the name view is found once per row.
 */
package com.belvorio.ballplus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvorio.ballplus.R;
import com.belvorio.ballplus.models.FilterTable;

import java.util.List;

public class AdapterTournamentSpinner extends ArrayAdapter<FilterTable> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The constructor stores the caller's list itself, so changes made to it outside the adapter
     * show up here.
     */
    private List<FilterTable> listFilterTable;

    public AdapterTournamentSpinner(Context context, int textViewResourceId, List<FilterTable> objects) {
        // textViewResourceId goes only to ArrayAdapter; the rows are built from
        // item_spinner_tournament.
        super(context, textViewResourceId, objects);
        listFilterTable = objects;
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listFilterTable.size();
    }

    @Override
    public void setDropDownViewResource(int resource) {
        // Delegates unchanged; getDropDownView below inflates its own layout and does not use the
        // resource set here.
        super.setDropDownViewResource(resource);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_spinner_tournament, null);
            viewHolder = new ViewHolder();
            viewHolder.mTextViewTournamentName = (TextView) convertView.findViewById(R.id.tv_tournament_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every entry must carry a Tournament, since the name is read through getTournament on
        // each bind.
        viewHolder.mTextViewTournamentName.setText(getItem(position).getTournament().getName());

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_spinner_tournament, null);
            viewHolder = new ViewHolder();
            viewHolder.mTextViewTournamentName = (TextView) convertView.findViewById(R.id.tv_tournament_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTextViewTournamentName.setText(getItem(position).getTournament().getName());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the nested tournament's id, not anything on the FilterTable itself, so
        // entries for the same tournament report equal ids.
        return listFilterTable.get(position).getTournament().getId();
    }

    @Override
    public FilterTable getItem(int position) {
        return listFilterTable.get(position);
    }

    /**
     * Caches the tournament name view for reuse by recycled rows.
     */
    class ViewHolder {
        TextView mTextViewTournamentName;
    }
}
