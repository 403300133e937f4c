/*
 * Callback pair for a Match entry: one for clicks, one for alarms.
 */
package com.belvorio.ballplus.listeners;

import com.belvorio.ballplus.models.Match;

public interface OnLiveMainListener {
    public void onClick(Match entry);
    public void onAlarm(Match entry);
}
