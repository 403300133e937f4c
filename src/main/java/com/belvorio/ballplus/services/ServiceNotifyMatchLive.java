package com.belvorio.ballplus.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.belvorio.ballplus.models.Match;
import com.belvorio.ballplus.notifies.LiveMatchNotify;

public class ServiceNotifyMatchLive extends Service {

  public static final String ACTION_SHOW_NOTIFY = "com.belvorio.ballplus.ACTION_SHOW_NOTIFY";
  /**
   * Must match AlarmReceiver.ARG_MATCH, which writes this extra.
   */
  public static final String ARG_MATCH = "arg_match";

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent.getAction().equals(ACTION_SHOW_NOTIFY)) {
      Match match = Match.convertFromBundle(intent.getBundleExtra(ARG_MATCH));
      if (match != null) {
        LiveMatchNotify.showNotify(this, match);
      }
    }
    // The notification is posted once, so the service stops. If the process is killed, the service
    // is not restarted and the notification is not retried.
    stopSelf(startId);
    return START_NOT_STICKY;
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
