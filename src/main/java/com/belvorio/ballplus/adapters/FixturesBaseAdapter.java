/*
 * Shows fixture matches in a RecyclerView grouped under sticky date headers, and asks a listener
 * for more matches as the user nears the end. A scroll listener attached in the constructor
 * triggers the request and sets loading. The owner must call setLoaded once that page is handled,
 * and steers the next request through setIndex, setTournamentId and setFinished. A null entry in
 * the list stands for a progress row, while real entries show club logos and names, a converted
 * kick-off time and the tournament name.
 */
package com.belvorio.ballplus.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvorio.ballplus.R;
import com.belvorio.ballplus.listeners.OnLoadMoreFixturesListener;
import com.belvorio.ballplus.models.Date;
import com.belvorio.ballplus.models.FixturesMatch;
import com.belvorio.ballplus.utils.Config;
import com.belvorio.ballplus.utils.Utils;
import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.Calendar;
import java.util.List;

public class FixturesBaseAdapter extends FixturesAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * The first two are rewritten by the scroll listener on every scroll; index changes only
     * through setIndex and selects the page to request.
     */
    private int lastVisibleItem, totalItemCount, index;
    private boolean loading;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * How many rows may remain below the last visible one before the next page is requested.
     */
    private int visibleThreshold = 5;
    private boolean finished = false;
    private Context mContext;
    private OnLoadMoreFixturesListener onLoadMoreFixturesListener;
    /**
     * Passed unchanged to the listener; it stays -1 until setTournamentId is called.
     */
    private int tournamentId = -1;

    public FixturesBaseAdapter(Context context, List<FixturesMatch> items, RecyclerView recyclerView) {
        mContext = context;
        // Shares the caller's list rather than copying it, so entries the caller adds there appear
        // once the adapter is notified.
        this.items = items;
        // Only a LinearLayoutManager gets the scroll listener; with any other layout manager no
        // further pages are requested.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // Example: with 20 rows and the last visible at position 15, 20 <= 15 + 5
                    // holds, so a load starts unless one is already running or setFinished(true)
                    // was called.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold) && !finished) {
                        if (onLoadMoreFixturesListener != null) {
                            // The offset passed is index times Config.NUMBER_LOAD_ITEM, so index
                            // counts the pages already fetched.
                            onLoadMoreFixturesListener.onLoadMore(tournamentId, index, index * Config.NUMBER_LOAD_ITEM);
                        }
                        // Set even when no listener is registered, which blocks every further
                        // trigger until setLoaded is called.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // The view type comes from getItemViewType: real matches get item_fixtures and null
        // entries get the load_more progress layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_fixtures, parent, false);
            vh = new FixturesMatchViewHolder(v);

        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.load_more, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixturesMatchViewHolder) {
            FixturesMatch fixturesMatch = getItem(position);
            ((FixturesMatchViewHolder) holder).setData(mContext,fixturesMatch);
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Matches sharing a Date id share one header, because the sticky-header library groups
        // rows by this id; a null progress entry returns -1.
        return getItem(position) != null ? getItem(position).getDate().getId() : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_fixtures, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null entries are skipped, so a progress row leaves the header holder unbound.
        if (getItem(position) != null) {
            if (holder instanceof HeaderViewHolder) {
                FixturesMatch fixturesMatch = getItem(position);
                ((HeaderViewHolder) holder).setData(fixturesMatch.getDate());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to VIEW_PROG (0), the load_more progress layout.
        return items.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setLoaded() {
        // The owner must call this after a requested page is handled; until then scrolling never
        // triggers another load.
        loading = false;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public void setOnLoadMoreFixturesListener(OnLoadMoreFixturesListener onLoadMoreFixturesListener) {
        this.onLoadMoreFixturesListener = onLoadMoreFixturesListener;
    }

    public static class FixturesMatchViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgClubLogoOne, imgClubLogoTwo;
        public TextView tvClubNameOne, tvTime, tvTournament, tvClubNameTwo;

        public FixturesMatchViewHolder(View v) {
            super(v);
            imgClubLogoOne = (ImageView) v.findViewById(R.id.img_club_one_logo);
            tvClubNameOne = (TextView) v.findViewById(R.id.tv_club_one_name);
            tvTime = (TextView) v.findViewById(R.id.tv_time);
            tvTournament = (TextView) v.findViewById(R.id.tv_tournament);
            imgClubLogoTwo = (ImageView) v.findViewById(R.id.img_club_two_logo);
            tvClubNameTwo = (TextView) v.findViewById(R.id.tv_club_two_name);
        }

        public void setData(Context context, FixturesMatch fixturesMatch) {
            // Picasso loads each club logo from its address into the ImageView asynchronously.
            Picasso.with(context).load(fixturesMatch.getClubOne().getLogo()).into(imgClubLogoOne);
            tvClubNameOne.setText(fixturesMatch.getClubOne().getName());
            tvClubNameTwo.setText(fixturesMatch.getClubTwo().getName());
            Picasso.with(context).load(fixturesMatch.getClubTwo().getLogo()).into(imgClubLogoTwo);
            Calendar serverLocationCal = Calendar.getInstance();
            serverLocationCal.set(Calendar.DAY_OF_MONTH, fixturesMatch.getDate().getDay());
            // The model's month is treated as one-based, while Calendar.MONTH counts from zero,
            // hence the minus one; a model month of 3 sets Calendar.MONTH to 2.
            serverLocationCal.set(Calendar.MONTH, fixturesMatch.getDate().getMonth() - 1);
            serverLocationCal.set(Calendar.YEAR, fixturesMatch.getDate().getYear());
            serverLocationCal.set(Calendar.HOUR_OF_DAY, fixturesMatch.getHour());
            serverLocationCal.set(Calendar.MINUTE, fixturesMatch.getMinute());
            serverLocationCal.set(Calendar.SECOND, 0);
            // The match time built above is handed to Utils.convertTime. Only the hour and minute
            // of the returned calendar are shown, each passed through Utils.formatNumber and
            // joined with a colon.
            Calendar currentLocationCal = Utils.convertTime(serverLocationCal);
            tvTime.setText(Utils.formatNumber(currentLocationCal.get(Calendar.HOUR_OF_DAY)) + ":" + Utils.formatNumber(currentLocationCal.get(Calendar.MINUTE)));
            tvTournament.setText(fixturesMatch.getTournamentName());
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDate;

        public HeaderViewHolder(View view) {
            super(view);
            tvDate = (TextView) view.findViewById(R.id.tv_date_fixtures);
        }

        public void setData(Date date) {
            // Joins day, month and year with slashes and no padding, printing the model month as
            // stored rather than subtracting one as setData above does for Calendar.
            tvDate.setText(date.getDay() + "/" + date.getMonth() + "/" + date.getYear());
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public CircularProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            // onBindViewHolder sets this bar to indeterminate each time a progress row is bound.
            progressBar = (CircularProgressBar) v.findViewById(R.id.progressBar);
        }
    }


}
