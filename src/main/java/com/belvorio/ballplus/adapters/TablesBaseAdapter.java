/*
 * Shows league standings in a RecyclerView, one row per ClubRank, under sticky headers that group
 * the rows by table. The constructor keeps the table list and puts the rank list in the inherited
 * items field, which getItem reads for each position. getHeaderId turns a rank into its table id.
 * onCreateHeaderViewHolder picks a titled or an untitled header layout by whether exactly one
 * table exists. onBindHeaderViewHolder turns the id back into a Table through getTable and shows
 * its name.
 */
package com.belvorio.ballplus.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvorio.ballplus.R;
import com.belvorio.ballplus.models.ClubRank;
import com.belvorio.ballplus.models.Table;
import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class TablesBaseAdapter extends TablesAdapter<RecyclerView.ViewHolder> implements
        StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Public and read on every header create and bind, so replacing or resizing it changes which
     * header layout new headers get; it must not be null, since size() is called on it.
     */
    public List<Table> listTable;

    public TablesBaseAdapter(Context mContext, List<Table> lTable, List<ClubRank> lClubRank) {
        this.mContext = mContext;
        this.listTable = lTable;
        this.items = lClubRank;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates item_tables whatever the viewType, which is why onBindViewHolder can
        // always cast the holder to ClubRankViewHolder.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tables, parent, false);
        return new ClubRankViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClubRank clubRank = getItem(position);
        ((ClubRankViewHolder) holder).setData(mContext, position, clubRank);
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the rank's table id, so consecutive ranks with table ids 5, 5, 7 fall
        // under two headers; a null item maps to -1.
        return getItem(position) != null ? getItem(position).getTableId() : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        RecyclerView.ViewHolder vh;
        View view;
        // Exactly one table gives the untitled layout, and no name is ever bound to it; zero or
        // several tables give the titled layout.
        if (!checkOneTable()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_tables, parent, false);
            vh = new HeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_tables_non_title, parent, false);
            vh = new HeaderViewHolderNonTitle(view);
        }
        return vh;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions without a rank leave the header as inflated.
        if (getItem(position) == null) {
            return;
        }
        if (holder instanceof HeaderViewHolder) {
            Table table = getTable(getItem(position).getTableId());
            // If the id matches no table, or the list has shrunk to one since this holder was
            // made, the header keeps whatever text it already had.
            if (table != null && !checkOneTable()) {
                ((HeaderViewHolder) holder).setData(table);
            }
        }
    }



    /**
     * True only for a size of exactly one; an empty list gets titled headers, the same as several
     * tables.
     */
    private boolean checkOneTable() {
        return (listTable.size() == 1);
    }

    /**
     * Linear scan that returns the first Table whose id equals idTable, or null when none does;
     * with duplicate ids the earliest one wins.
     */
    private Table getTable(int idTable) {
        Table table = null;
        for (int i = 0; i < listTable.size(); i++) {
            if (idTable == listTable.get(i).getId()) {
                table = listTable.get(i);
                break;
            }
        }
        return table;
    }

    /**
     * Holds the eleven cells of one standings row; they are looked up once in the constructor, so
     * binding only sets values.
     */
    public static class ClubRankViewHolder extends RecyclerView.ViewHolder {
        public AutofitTextView tvStt;
        public ImageView imgClubLogo;
        public AutofitTextView tvClubName;
        public AutofitTextView tvNumberMatch;
        public AutofitTextView tvWon;
        public AutofitTextView tvDrawn;
        public AutofitTextView tvLost;
        public AutofitTextView tvGoalsFor;
        public AutofitTextView tvGoalsAgainst;
        public AutofitTextView tvGoalsDifferent;
        public AutofitTextView tvPoints;

        public ClubRankViewHolder(View v) {
            super(v);
            tvStt = (AutofitTextView) v.findViewById(R.id.tv_stt);
            imgClubLogo = (ImageView) v.findViewById(R.id.img_logo_club);
            tvClubName = (AutofitTextView) v.findViewById(R.id.tv_name_club);
            tvNumberMatch = (AutofitTextView) v.findViewById(R.id.tv_number_match);
            tvWon = (AutofitTextView) v.findViewById(R.id.tv_won);
            tvDrawn = (AutofitTextView) v.findViewById(R.id.tv_drawn);
            tvLost = (AutofitTextView) v.findViewById(R.id.tv_lost);
            tvGoalsFor = (AutofitTextView) v.findViewById(R.id.tv_goals_for);
            tvGoalsAgainst = (AutofitTextView) v.findViewById(R.id.tv_goals_against);
            tvGoalsDifferent = (AutofitTextView) v.findViewById(R.id.tv_goals_different);
            tvPoints = (AutofitTextView) v.findViewById(R.id.tv_points);
        }

        public void setData(Context context, int position, ClubRank clubRank) {
            // The first cell shows the rank's positionOrder, not the adapter position passed in.
            tvStt.setText(String.valueOf(clubRank.getPositionOrder()));
            // Picasso loads the logo into the ImageView without blocking the bind; getClub must
            // return non-null here and on the next line.
            Picasso.with(context).load(clubRank.getClub().getLogo()).into(imgClubLogo);
            tvClubName.setText(clubRank.getClub().getName());
            // The match count is derived as won + drawn + lost, e.g. 10 + 3 + 2 gives 15.
            tvNumberMatch.setText(String.valueOf(clubRank.getTotalMatch()));
            tvWon.setText(String.valueOf(clubRank.getWon()));
            tvDrawn.setText(String.valueOf(clubRank.getDrawn()));
            tvLost.setText(String.valueOf(clubRank.getLost()));
            tvGoalsFor.setText(String.valueOf(clubRank.getGoalsFor()));
            tvGoalsAgainst.setText(String.valueOf(clubRank.getGoalsAgainst()));
            tvGoalsDifferent.setText(String.valueOf(clubRank.getGoalsDifferent()));
            tvPoints.setText(String.valueOf(clubRank.getPoints()));

        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTableName;

        public HeaderViewHolder(View view) {
            super(view);
            tvTableName = (TextView) view.findViewById(R.id.tv_tables_name);
        }

        public void setData(Table table) {
            tvTableName.setText(table.getName());
        }
    }

    /**
     * Wraps the untitled header layout; no views are looked up and nothing is bound to it.
     */
    public static class HeaderViewHolderNonTitle extends RecyclerView.ViewHolder {

        public HeaderViewHolderNonTitle(View view) {
            super(view);
        }
    }
}
