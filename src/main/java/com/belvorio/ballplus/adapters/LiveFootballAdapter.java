/*
 * Base RecyclerView adapter holding an ordered list of Match entries. Subclasses supply view
 * creation and binding, while this class handles list edits, counts and ids. Stable ids are on,
 * and each id is the entry's hashCode, or -1 when the entry is null.
 */
package com.belvorio.ballplus.adapters;

import android.support.v7.widget.RecyclerView;

import com.belvorio.ballplus.models.Match;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class LiveFootballAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Public, so a subclass or caller may swap in a list owned elsewhere.
     */
    public List<Match> items = new ArrayList<Match>();

    public LiveFootballAdapter() {
        setHasStableIds(true);
    }

    /**
     * Does not notify observers, unlike the other mutators, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void add(Match object) {
        items.add(object);
    }

    public void add(int index, Match object) {
        items.add(index, object);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends Match> collection) {
        // A null collection leaves the list unchanged and sends no notification.
        if (collection != null) {
            items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void addAll(Match... items) {
        addAll(Arrays.asList(items));
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void remove(Match object) {
        // Removes only the first entry equal to the argument, and notifies observers even when
        // nothing matched.
        items.remove(object);
        notifyDataSetChanged();
    }

    public Match getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position) != null ? getItem(position).hashCode() : -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
