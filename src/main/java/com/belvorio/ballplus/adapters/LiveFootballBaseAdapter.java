/*
 * Feeds a RecyclerView of football matches grouped under sticky date headers, and draws null list
 * entries as a loading row. The constructor adds a scroll listener to a LinearLayoutManager. Near
 * the end of the list, that listener asks onLoadMoreListener for the next page at offset index *
 * Config.NUMBER_LOAD_ITEM, then blocks further requests through the loading flag. The owner
 * appends the page to the shared items list, calls setIndex for the following page and calls
 * setLoaded to re-arm the trigger, or calls setFinished(true) to stop it. Match rows bind through
 * MatchViewHolder, whose live button passes the tapped match to onLiveFootball.
 */
package com.belvorio.ballplus.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvorio.ballplus.R;
import com.belvorio.ballplus.listeners.OnLiveFootball;
import com.belvorio.ballplus.listeners.OnLoadMoreListener;
import com.belvorio.ballplus.models.Date;
import com.belvorio.ballplus.models.Match;
import com.belvorio.ballplus.utils.Config;
import com.belvorio.ballplus.utils.Utils;
import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.Calendar;
import java.util.List;

/**
 * Uses RecyclerView.ViewHolder as its holder type so one adapter can return match, progress and
 * header holders; onBindViewHolder tells them apart with instanceof.
 */
public class LiveFootballBaseAdapter extends LiveFootballAdapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and read in onCreateViewHolder; any value other
     * than VIEW_ITEM gets the progress layout.
     */
    private static final int VIEW_ITEM = 1;
    private static final int VIEW_PROG = 0;

    /**
     * Scroll bookkeeping: totalItemCount and lastVisibleItem are refreshed on every scroll event,
     * and index is the page number set through setIndex.
     */
    private int lastVisibleItem, totalItemCount,index;
    /**
     * True from a load-more request until setLoaded; it keeps repeated scroll events from firing
     * duplicate requests.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private OnLiveFootball onLiveFootball;
    /**
     * How many positions before the end of the list the next page is requested.
     */
    private int visibleThreshold = 5;
    private boolean finished = false;
    private Context mContext;

    public LiveFootballBaseAdapter(Context context, List<Match> matches, RecyclerView mRecyclerView) {
        super();
        mContext = context;
        items = matches;
        // Load-more is wired only for a LinearLayoutManager, since findLastVisibleItemPosition
        // comes from it; with any other layout manager no request is ever made.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

            mRecyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                            // Fires once the last visible position is within visibleThreshold of
                            // the end: with 40 items it fires when position 35 is visible (40 <=
                            // 35 + 5). Later triggers wait until setLoaded clears loading, and
                            // stop after setFinished(true).
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold) && !finished) {
                                // Near the end of the list: request the next page
                                if (onLoadMoreListener != null) {
                                    // Worked offset: with a page size of 10 and index 3, the
                                    // request asks for offset 30. index is not advanced here, so
                                    // the same offset repeats until setIndex is called.
                                    onLoadMoreListener.onLoadMore(index,index * Config.NUMBER_LOAD_ITEM);
                                }
                                // Set even when no listener is registered, so without a listener
                                // the trigger fires once and then waits for setLoaded.
                                loading = true;
                            }
                        }
                    });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        // Match rows and the loading row come from different layouts; the holder class chosen here
        // is what onBindViewHolder later checks.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_live_football, viewGroup, false);

            vh = new MatchViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.load_more, viewGroup, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MatchViewHolder) {
            final Match match = getItem(position);
            MatchViewHolder matchViewHolder = (MatchViewHolder) holder;
            matchViewHolder.setData(mContext, match);
            // A new listener is set on every bind because holders are recycled; it captures this
            // position's match, so a reused row never reports the match it showed before.
            matchViewHolder.btnLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLiveFootball.onLiveFootball(match);
                }
            });
        } else {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            // The loading row only spins; it carries no match data.
            progressViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Matches sharing a date id share one header; the loading row, which is null, gets -1.
        return getItem(position) != null ? getItem(position).getDate().getId() : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_live_football, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The null check skips the loading row, which has no date to show.
        if (getItem(position) != null && holder instanceof HeaderViewHolder) {
            Match match = getItem(position);
            ((HeaderViewHolder) holder).setData(match.getDate());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with onBindViewHolder: null entries map to VIEW_PROG, the progress row.
        return this.items.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Called by the owner after a requested page has been handled; until then the scroll listener
     * makes no new request.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * While finished, no further load-more requests are made; a reload sets it back to false.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Page number for the next request; the scroll listener multiplies it by
     * Config.NUMBER_LOAD_ITEM to get the offset.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Holder for null entries, shown as a spinning progress bar.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public CircularProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (CircularProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDate;

        public HeaderViewHolder(View view) {
            super(view);
            tvDate = (TextView) view.findViewById(R.id.tv_date_live_football);
        }

        /**
         * Fields are joined with slashes and no zero padding, so day 5 of month 3 shows as 5/3/
         * followed by the year.
         */
        public void setData(Date date) {
            tvDate.setText(date.getDay() + "/" + date.getMonth() + "/" + date.getYear());
        }
    }

    /**
     * Binds both clubs, the score, the kick-off time, the tournament and the name styling for one
     * match; every branch sets its views explicitly, so a recycled row keeps nothing from the
     * match it showed before.
     */
    public static class MatchViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgClubLogoOne, imgClubLogoTwo;
        public TextView tvClubNameOne, tvClubNameTwo, tvClubGoalsOne, tvClubGoalsTwo, tvTournament, tvTime;
        public Button btnLive;

        public MatchViewHolder(View v) {
            super(v);
            imgClubLogoOne = (ImageView) v.findViewById(R.id.img_club_one_logo);
            tvClubNameOne = (TextView) v.findViewById(R.id.tv_club_one_name);
            tvClubGoalsOne = (TextView) v.findViewById(R.id.tv_club_one_goals);
            tvTime = (TextView) v.findViewById(R.id.tv_time);
            tvTournament = (TextView) v.findViewById(R.id.tv_tournament);
            btnLive = (Button) v.findViewById(R.id.btn_live);

            imgClubLogoTwo = (ImageView) v.findViewById(R.id.img_club_two_logo);
            tvClubNameTwo = (TextView) v.findViewById(R.id.tv_club_two_name);
            tvClubGoalsTwo = (TextView) v.findViewById(R.id.tv_club_two_goals);
        }

        public void setData(Context context, Match match) {
            Picasso.with(context).load(match.getClubOne().getLogo()).into(imgClubLogoOne);
            tvClubNameOne.setText(match.getClubOne().getName());
            tvClubNameTwo.setText(match.getClubTwo().getName());
            Picasso.with(context).load(match.getClubTwo().getLogo()).into(imgClubLogoTwo);
            // Scores show only for live matches; otherwise the goal views are INVISIBLE, which
            // hides them but keeps their space.
            if (match.isLive()) {
                btnLive.setVisibility(View.VISIBLE);
                tvClubGoalsOne.setVisibility(View.VISIBLE);
                tvClubGoalsOne.setText(String.valueOf(match.getGoalOne()));
                tvClubGoalsTwo.setVisibility(View.VISIBLE);
                tvClubGoalsTwo.setText(String.valueOf(match.getGoalTwo()));
            } else {
                btnLive.setVisibility(View.GONE);
                tvClubGoalsOne.setVisibility(View.INVISIBLE);
                tvClubGoalsTwo.setVisibility(View.INVISIBLE);
            }
            // Builds the kick-off moment from the match's date, hour and minute. Month is reduced
            // by 1 because Calendar months start at 0, so month 3 becomes Calendar index 2.
            // Seconds are zeroed, and milliseconds stay as Calendar.getInstance left them.
            Calendar serverLocationCal = Calendar.getInstance();
            serverLocationCal.set(Calendar.DATE, match.getDate().getDay());
            serverLocationCal.set(Calendar.MONTH, match.getDate().getMonth() - 1);
            serverLocationCal.set(Calendar.YEAR, match.getDate().getYear());
            serverLocationCal.set(Calendar.HOUR_OF_DAY, match.getHour());
            serverLocationCal.set(Calendar.MINUTE, match.getMinute());
            serverLocationCal.set(Calendar.SECOND, 0);

            // The shown time is read from the Calendar that Utils.convertTime returns, not from
            // the one built above; each field goes through Utils.formatNumber before being joined
            // with a colon.
            Calendar currentLocationCal = Utils.convertTime(serverLocationCal);

            tvTime.setText(Utils.formatNumber(currentLocationCal.get(Calendar.HOUR_OF_DAY)) + ":" +
                    Utils.formatNumber(currentLocationCal.get(Calendar.MINUTE)));
            tvTournament.setText(match.getTournamentName());
            // Level 1 draws names bold in black, level 2 bold in the match_hot colour, and any
            // other level at normal weight in black.
            if (match.getLevel() == 1) {
                tvClubNameOne.setTypeface(null, Typeface.BOLD);
                tvClubNameTwo.setTypeface(null, Typeface.BOLD);
                tvClubNameOne.setTextColor(context.getResources().getColor(R.color.black));
                tvClubNameTwo.setTextColor(context.getResources().getColor(R.color.black));
            } else if (match.getLevel() == 2) {
                tvClubNameOne.setTypeface(null, Typeface.BOLD);
                tvClubNameTwo.setTypeface(null, Typeface.BOLD);
                tvClubNameOne.setTextColor(context.getResources().getColor(R.color.match_hot));
                tvClubNameTwo.setTextColor(context.getResources().getColor(R.color.match_hot));
            } else {
                tvClubNameOne.setTypeface(null, Typeface.NORMAL);
                tvClubNameTwo.setTypeface(null, Typeface.NORMAL);
                tvClubNameOne.setTextColor(context.getResources().getColor(R.color.black));
                tvClubNameTwo.setTextColor(context.getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * The listener is read each time the trigger fires, so it can be set or replaced after
     * construction.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Receives the match whose live button was tapped; the button is only visible for live
     * matches.
     */
    public void setOnLiveFootball(OnLiveFootball onLiveFootball) {
        this.onLiveFootball = onLiveFootball;
    }
}
