/*
 * Wraps a HighlightsBaseAdapter in an EndlessAdapter and fetches further highlight pages through
 * Controller.getListHighlight. cacheInBackground alternates between fetching a page and waiting
 * for it. A fetched page is posted to a Handler, whose callback merges new entries into mores and
 * re-arms loading. appendCachedData then copies the tail of mores into contents, the list the
 * wrapped adapter shows. Loading stops once a short or empty page arrives or the wrapped adapter
 * holds Config.NUMBER_MAX_ITEM rows.
 */
package com.belvorio.ballplus.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvorio.ballplus.R;
import com.belvorio.ballplus.models.Highlight;
import com.belvorio.ballplus.utils.Config;
import com.belvorio.ballplus.utils.Controller;

import java.util.ArrayList;
import java.util.List;

public class HighlightsAdapter extends EndlessAdapter {

    private long startTimeLoading;
    private Context context;
    /**
     * contents is shared with the wrapped adapter; mores starts as a copy and keeps contents as
     * its prefix, plus fetched entries not yet appended.
     */
    private List<Highlight> contents, mores;
    private int index;
    private boolean loading = false, finished;
    private int max = Config.NUMBER_MAX_ITEM;

    public HighlightsAdapter(Context context, List<Highlight> contents) {
        super(new HighlightsBaseAdapter(context, contents));
        this.finished = false;
        this.context = context;
        this.contents = contents;
        mores = new ArrayList<>(contents);
    }

    public HighlightsBaseAdapter getHighlightsBaseAdapter() {
        return (HighlightsBaseAdapter) getWrappedAdapter();
    }

    @Override
    protected boolean cacheInBackground() throws Exception {
        // Starting from loading false and startTimeLoading 0, the first call only arms loading
        // through the timeout branch below; the next call does the fetch.
        if (loading) {
            startTimeLoading = System.currentTimeMillis();
            loading = false;
            Message msg = new Message();
            // The offset is index times Config.NUMBER_LOAD_ITEM, and index grows only when a page
            // adds something new.
            List<Highlight> currentItems = Controller.getListHighlight(context, index * Config.NUMBER_LOAD_ITEM);
            if (currentItems != null && currentItems.size() > 0) {
                msg.obj = currentItems;
                postExecute.sendMessage(msg);
            } else {
                finished = true;
            }
        } else {
            // If the handler has not re-armed loading, the fetch is retried once
            // Config.TIMEOUT_ITEM_LOADER milliseconds have passed since the last one began.
            if (System.currentTimeMillis() - startTimeLoading >= Config.TIMEOUT_ITEM_LOADER) {
                loading = true;
            }
        }

        return (getWrappedAdapter().getCount() < max && !finished);
    }

    @Override
    protected void appendCachedData() {

        if (getWrappedAdapter().getCount() < max) {
            // Appends whatever mores holds past contents; with 10 shown and 20 in mores, entries
            // 10 through 19 are added.
            for (int i = contents.size(); i < mores.size(); i++) {
                contents.add(mores.get(i));
            }
        }
    }

    /**
     * Built while the adapter is constructed, so the callback runs on the looper of the thread
     * that created the adapter.
     */
    private Handler postExecute = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.obj != null) {
                boolean added = false;
                List<Highlight> currentLoader = (List<Highlight>) msg.obj;

                // A page shorter than a full page ends loading, though its entries are still
                // merged below.
                if (currentLoader.size() < Config.NUMBER_LOAD_ITEM) {
                    finished = true;
                }

                for (int i = 0; i < currentLoader.size(); i++) {
                    if (!exists(mores, currentLoader.get(i))) {
                        mores.add(currentLoader.get(i));
                        added = true;
                    }
                }

                if (added) {
                    index++;
                }

                // Re-arms loading so that the next cacheInBackground call fetches the following
                // page.
                loading = true;
            }
            return true;
        }
    });

    @Override
    protected View getPendingView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.load_more, null);
    }

    /**
     * Compares ids against only the last Config.NUMBER_LOAD_ITEM entries. With a page size of 10
     * and 25 entries, indices 24 down to 15 are checked, and an empty list returns false.
     */
    private boolean exists(List<Highlight> list, Highlight current) {
        int max = 0;
        if (list.size() >= Config.NUMBER_LOAD_ITEM) {
            max = Config.NUMBER_LOAD_ITEM;
        } else {
            max = list.size();
        }

        for (int i = list.size() - 1; i >= list.size() - max; i--) {
            if (list.get(i).getId() == current.getId()) {
                return true;
            }
        }

        return false;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
