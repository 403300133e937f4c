/*
 * Builds a home-screen match row from a Match. Logos load through Picasso, the names and
 * tournament are set as text, and the kick-off time is moved from the server's zone to the
 * device's zone before it is shown. Whether the match has started decides whether the scores or
 * the alarm button show. Both taps go to one OnLiveMainListener, which has to be set before the
 * first tap.
 */
package com.belvorio.ballplus.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvorio.ballplus.R;
import com.belvorio.ballplus.listeners.OnLiveMainListener;
import com.belvorio.ballplus.models.Match;
import com.belvorio.ballplus.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.Calendar;

/**
 * One match row of the home screen. A tap on the row calls onClick, the alarm button onAlarm;
 * scores show only once the match is live or finished, the alarm only before that.
 */
public class LiveFootballView extends LinearLayout implements View.OnClickListener {
    /**
     * The match handed back to the listener on each tap, whether on the row or on the alarm
     * button.
     */
    private Match mMatch;
    private View mButtonAlarm;
    private OnLiveMainListener onLiveMainListener;

    public LiveFootballView(Context context, Match match) {
        super(context);
        mMatch = match;
        inflate(context, R.layout.view_live_football, this);
        Picasso.with(context).load(match.getClubOne().getLogo()).into((ImageView) findViewById(R.id.img_club_one_logo));
        Picasso.with(context).load(match.getClubTwo().getLogo()).into((ImageView) findViewById(R.id.img_club_two_logo));
        ((TextView) findViewById(R.id.tv_club_one_name)).setText(match.getClubOne().getName());
        ((TextView) findViewById(R.id.tv_club_two_name)).setText(match.getClubTwo().getName());
        ((TextView) findViewById(R.id.tv_tournament)).setText(match.getTournamentName());
        // A match that is live or finished counts as started. A match in neither state shows the
        // alarm button instead of the score.
        boolean started = match.isLive() || match.isFinished();
        TextView goalsOne = (TextView) findViewById(R.id.tv_club_one_goals);
        TextView goalsTwo = (TextView) findViewById(R.id.tv_club_two_goals);
        goalsOne.setText(String.valueOf(match.getGoalOne()));
        goalsTwo.setText(String.valueOf(match.getGoalTwo()));
        // INVISIBLE keeps the goal views' space in the layout, whereas the alarm button below uses
        // GONE and gives its space up.
        goalsOne.setVisibility(started ? VISIBLE : INVISIBLE);
        goalsTwo.setVisibility(started ? VISIBLE : INVISIBLE);
        // The kick-off is given in the server's zone and shown in the device's.
        Calendar serverCal = Calendar.getInstance();
        // Calendar.getInstance starts from the current moment, so each field that matters is
        // overwritten here. The milliseconds keep their current value, but they never reach the
        // shown hour and minute.
        serverCal.set(Calendar.DAY_OF_MONTH, match.getDate().getDay());
        // Date months are one-based and Calendar months zero-based, so a stored month of 3 becomes
        // 2 here.
        serverCal.set(Calendar.MONTH, match.getDate().getMonth() - 1);
        serverCal.set(Calendar.YEAR, match.getDate().getYear());
        serverCal.set(Calendar.HOUR_OF_DAY, match.getHour());
        serverCal.set(Calendar.MINUTE, match.getMinute());
        serverCal.set(Calendar.SECOND, 0);
        // For 20:00 sent in GMT+7, on a device set to GMT+1, the instant is 13:00 UTC and the row
        // shows 14:00.
        Calendar localCal = Utils.convertTime(serverCal);
        ((TextView) findViewById(R.id.tv_time)).setText(Utils.formatNumber(localCal.get(Calendar.HOUR_OF_DAY)) + ":"
                + Utils.formatNumber(localCal.get(Calendar.MINUTE)));
        mButtonAlarm = findViewById(R.id.btn_alarm);
        mButtonAlarm.setVisibility(started ? GONE : VISIBLE);
        mButtonAlarm.setOnClickListener(this);
        // One listener serves both the row and its button; onClick tells the two apart by
        // comparing the tapped view with mButtonAlarm.
        setOnClickListener(this);
    }

    public void setOnLiveMainListener(OnLiveMainListener onLiveMainListener) {
        this.onLiveMainListener = onLiveMainListener;
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonAlarm) {
            // The listener is used directly here, so setOnLiveMainListener must have been called
            // before the row can take a tap.
            onLiveMainListener.onAlarm(mMatch);
        } else {
            onLiveMainListener.onClick(mMatch);
        }
    }
}
