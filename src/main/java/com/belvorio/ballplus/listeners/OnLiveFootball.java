/*
 * Callback that hands a single live Match to its implementer.
 */
package com.belvorio.ballplus.listeners;

import com.belvorio.ballplus.models.Match;

public interface OnLiveFootball {
    public void onLiveFootball(Match liveFootball);
}
