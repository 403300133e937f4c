/*
 * Wraps NewsBaseAdapter in an endless list that fetches further news pages in the background.
 * cacheInBackground calls Controller.getListNews at offset index * Config.NUMBER_LOAD_ITEM and
 * hands the result to the postExecute handler. That handler merges unseen items into mores and
 * re-arms loading, and appendCachedData then copies the new tail of mores into contents. contents
 * is the same list object the wrapped adapter displays, so those appends are what make new rows
 * visible. Loading stops once the wrapped adapter holds Config.NUMBER_MAX_ITEM rows or a page
 * comes back short or empty.
 */
package com.belvorio.ballplus.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvorio.ballplus.R;
import com.belvorio.ballplus.models.News;
import com.belvorio.ballplus.utils.Config;
import com.belvorio.ballplus.utils.Controller;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends EndlessAdapter {
    private Context context;
    /**
     * mores starts as a copy of contents and is only added to at its end here, so its first
     * contents.size() entries match contents.
     */
    private List<News> contents, mores;
    private int index;
    private boolean loading = false;
    private long startTimeLoading;
    private int max = Config.NUMBER_MAX_ITEM;
    private boolean finished = false;
    /**
     * Runs on the looper of the thread that built the adapter, so mores and index change there
     * rather than on the loading thread.
     */
    private Handler postExecute = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
                if (msg.obj != null) {
                    List<News> currentLoader = (List<News>) msg.obj;
                    // A page shorter than Config.NUMBER_LOAD_ITEM is taken as the last one.
                    if (currentLoader.size() < Config.NUMBER_LOAD_ITEM) {
                        finished = true;
                    }
                    boolean added = false;
                    for (int i = 0; i < currentLoader.size(); i++) {
                        if (!exists(mores, currentLoader.get(i))) {
                            mores.add(currentLoader.get(i));
                            added = true;
                        }
                    }
                    // index moves on only if something new arrived, so a page made entirely of
                    // duplicates is requested again at the same offset.
                    if (added) {
                        index++;
                    }
                    loading = true;
                }

            return true;
        }
    });

    public NewsAdapter(Context context, List<News> contents) {
        super(new NewsBaseAdapter(context, contents));
        this.context = context;
        this.contents = contents;
        this.mores = new ArrayList<>(contents);
    }

    public NewsBaseAdapter getNewsBaseAdapter() {
        return (NewsBaseAdapter) getWrappedAdapter();
    }

    @Override
    protected boolean cacheInBackground() throws Exception {
            // loading being true means a fetch is due. startTimeLoading starts at 0, so the first
            // call only sets loading. After that, the handler sets it, or 10 seconds pass without
            // a fetch.
            if (loading) {
                startTimeLoading = System.currentTimeMillis();
                loading = false;
                Message msg = new Message();
                List<News> currentItems = Controller.getListNews(context, index * Config.NUMBER_LOAD_ITEM);
                if (currentItems != null && currentItems.size() > 0) {
                    msg.obj = currentItems;
                    postExecute.sendMessage(msg);
                } else {
                    finished = true;
                }
            } else if (System.currentTimeMillis() - startTimeLoading
                    >= Config.TIMEOUT_ITEM_LOADER) {
                loading = true;
            }
            // Returns false, ending further loading, once the list reaches max rows or finished is
            // set.
            return (!(getWrappedAdapter().getCount() >= max || finished));
    }

    @Override
    protected void appendCachedData() {
        if (getWrappedAdapter().getCount() < max) {
                // Copies only the entries past contents.size(); with 20 shown and 30 in mores,
                // that is indices 20 to 29.
                for (int i = contents.size(); i < mores.size(); i++) {
                    contents.add(mores.get(i));
                }
        }
    }

    @Override
    protected View getPendingView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(
                R.layout.load_more, null);
    }

    /**
     * Checks ids against the last Config.NUMBER_LOAD_ITEM entries only, walking back from the end;
     * an empty list gives false.
     */
    private boolean exists(List<News> list, News current) {
        int max = Config.NUMBER_LOAD_ITEM;
        if (list.size() <= Config.NUMBER_LOAD_ITEM) {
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
