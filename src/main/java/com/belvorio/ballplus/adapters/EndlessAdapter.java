package com.belvorio.ballplus.adapters;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.belvorio.ballplus.logs.FootballException;

/**
 * Wraps a ListAdapter and adds a pending row after its rows while more data may come. Showing
 * that row runs cacheInBackground off the main thread, then appendCachedData on it, and
 * refreshes the list. Paging stops once cacheInBackground answers false or throws.
 */
public abstract class EndlessAdapter extends BaseAdapter {
    private ListAdapter wrapped;
    private boolean keepOnAppending = true;
    /**
     * Set while a load runs, so the pending row starts one load at a time.
     */
    private View pendingView;

    public EndlessAdapter(ListAdapter wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Runs off the main thread; answers whether more data may follow.
     */
    protected abstract boolean cacheInBackground() throws Exception;

    /**
     * Runs on the main thread after cacheInBackground, to move the loaded data into the wrapped
     * adapter.
     */
    protected abstract void appendCachedData();

    protected abstract View getPendingView(ViewGroup parent);

    protected ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public int getCount() {
        return wrapped.getCount() + (keepOnAppending ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < wrapped.getCount() ? wrapped.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < wrapped.getCount() ? wrapped.getItemId(position) : -1;
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The pending row is never handed back as a convertView for the wrapped rows.
        return position < wrapped.getCount() ? wrapped.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean isEnabled(int position) {
        return position < wrapped.getCount() && wrapped.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < wrapped.getCount()) {
            return wrapped.getView(position, convertView, parent);
        }
        if (pendingView == null) {
            pendingView = getPendingView(parent);
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    try {
                        return cacheInBackground();
                    } catch (Exception e) {
                        FootballException.showLog(e);
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(Boolean keepGoing) {
                    keepOnAppending = keepGoing;
                    appendCachedData();
                    pendingView = null;
                    notifyDataSetChanged();
                }
            }.execute();
        }
        return pendingView;
    }
}
