/*
 * Shows the given message as a short toast with one static call.
 */
package com.belvorio.ballplus.logs;

import android.content.Context;
import android.widget.Toast;

public class FootballToast {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
