package com.belvorio.ballplus.utils;

import android.app.Dialog;
import android.view.Window;

public class UtilDialog {
    /**
     * Drops the dialog's title bar; call before setContentView.
     */
    public static void init(Dialog dialog) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
