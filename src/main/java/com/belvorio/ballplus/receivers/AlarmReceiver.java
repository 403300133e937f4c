/*
 * Handles an alarm broadcast that carries a match bundle under ARG_MATCH. It starts
 * ServiceNotifyMatchLive to post the notification only when
 * FootNewsApplication.isActivityVisible() returns false. The match is rebuilt and re-bundled under
 * the same key the service reads.
 */
package com.belvorio.ballplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvorio.ballplus.FootNewsApplication;
import com.belvorio.ballplus.models.Match;
import com.belvorio.ballplus.services.ServiceNotifyMatchLive;

public class AlarmReceiver extends BroadcastReceiver {

  public static final String ARG_MATCH = "arg_match";

  @Override
  public void onReceive(Context context, Intent intent) {
    Bundle bundle = intent.getBundleExtra(ARG_MATCH);
    // A missing bundle, or one that converts to null, ends the broadcast with nothing shown.
    if (bundle != null) {
      Match match = Match.convertFromBundle(bundle);
      if (match != null) {
        if (!FootNewsApplication.isActivityVisible()) {
          Intent intentService = new Intent(context, ServiceNotifyMatchLive.class);
          intentService.setAction(ServiceNotifyMatchLive.ACTION_SHOW_NOTIFY);
          intentService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intentService.putExtra(ARG_MATCH, match.toBundle());
          context.startService(intentService);
        }
      }
    }
  }
}
