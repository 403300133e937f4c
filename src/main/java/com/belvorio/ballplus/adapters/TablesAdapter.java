package com.belvorio.ballplus.adapters;

import android.support.v7.widget.RecyclerView;

import com.belvorio.ballplus.models.ClubRank;

import java.util.ArrayList;
import java.util.List;

/**
 * Base RecyclerView adapter that keeps table rows in a plain list. Subclasses create and bind the
 * views.
 */
public abstract class TablesAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public List<ClubRank> items = new ArrayList<ClubRank>();

    public TablesAdapter() {
        // Stable ids let RecyclerView match rows across notifyDataSetChanged. The ids come from
        // getItemId below.
        setHasStableIds(true);
    }

    public ClubRank getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Null entries get id -1. Every other entry uses its hashCode, so entries with equal
        // hashes share an id.
        return getItem(position) != null ? getItem(position).hashCode() : -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
