/*
 * Posts one live-match notification for a given Match, whose text is built from both club names.
 * Tapping it opens LiveFootballActivity through a PendingIntent. Any earlier notification under
 * the same fixed id is cancelled first. The built notification then gets platform light, vibration
 * and sound defaults added before it is posted.
 */
package com.belvorio.ballplus.notifies;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.belvorio.ballplus.LiveFootballActivity;
import com.belvorio.ballplus.R;
import com.belvorio.ballplus.models.Match;
import com.belvorio.ballplus.utils.Utils;

public class LiveMatchNotify {
  public static void showNotify(Context context, Match match) {
    NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Cancelling and then posting under the same id keeps only one live-match notification at a
    // time.
    mgr.cancel(LIVE_MATCH_NOTIFY_ID);
    Intent intent = new Intent(context, LiveFootballActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    String noti = String.format(context.getString(R.string.message_notify),
        match.getClubOne().getName() + " vs " + match.getClubTwo().getName());
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls, so any
    // existing one is updated rather than duplicated.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    Bitmap iconNoti = Utils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_notification_large));
    Notification notification = new NotificationCompat.Builder(context)
        .setSmallIcon(R.drawable.ic_notification)
        .setAutoCancel(true)
        .setLargeIcon(iconNoti)
        .setContentIntent(pendingIntent)
        .setContentTitle(context.getString(R.string.live))
        .setContentText(noti)
        .build();
    // These defaults are OR-ed into the built notification, so they add to what the builder set
    // rather than replacing it.
    notification.defaults |= Notification.DEFAULT_LIGHTS;
    notification.defaults |= Notification.DEFAULT_VIBRATE;
    notification.defaults |= Notification.DEFAULT_SOUND;
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    mgr.notify(LIVE_MATCH_NOTIFY_ID, notification);
  }

  /**
   * The same id is used by both cancel and notify.
   */
  private static final int LIVE_MATCH_NOTIFY_ID = 1601_2017;
}
