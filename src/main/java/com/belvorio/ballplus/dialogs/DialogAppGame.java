/*
 * Shows a dialog with an AppGame's icon and message and two buttons. The constructor calls
 * UtilDialog.init before setContentView, then initView wires both buttons to this class's onClick,
 * loads the icon with Picasso and sets the message. Cancel dismisses the dialog. OK goes to
 * launchDownload, which opens the app's link and then dismisses, or dismisses straight away when
 * there is no link.
 */
package com.belvorio.ballplus.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvorio.ballplus.R;
import com.belvorio.ballplus.models.AppGame;
import com.belvorio.ballplus.utils.UtilDialog;
import com.squareup.picasso.Picasso;

public class DialogAppGame extends Dialog implements View.OnClickListener {

    private Context context;
    private Button mButtonOk;
    private Button mButtonCancel;
    private ImageView mImageViewAppIcon;
    private TextView mTextViewMessage;

    private AppGame appGame;

    public DialogAppGame(Context context, AppGame appGame) {
        super(context);
        this.context = context;
        this.appGame = appGame;
        UtilDialog.init(this);
        setContentView(R.layout.dialog_app);
        initView();
    }

    private void initView() {
        mButtonOk = (Button) findViewById(R.id.btn_ok);
        mButtonOk.setOnClickListener(this);
        mButtonCancel = (Button) findViewById(R.id.btn_cancel);
        mButtonCancel.setOnClickListener(this);
        mImageViewAppIcon = (ImageView) findViewById(R.id.img_app_icon);
        mTextViewMessage = (TextView) findViewById(R.id.tv_message);

        Picasso.with(context).load(appGame.getIcon()).into(mImageViewAppIcon);
        mTextViewMessage.setText(appGame.getMessage());
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so they are told apart by identity.
        if (v == mButtonOk) {
            launchDownload();
        } else if (v == mButtonCancel) {
            dismiss();
        }
    }

    private void launchDownload() {
        // A missing link closes the dialog without launching anything.
        if(appGame.getLinkDownload() == null) {
            dismiss();
            return;
        }
        String linkDownload = appGame.getLinkDownload();
        // Any link with "http" anywhere in it is opened as a URL by whatever app handles
        // ACTION_VIEW.
        if (linkDownload.contains("http") || (linkDownload.contains("https"))) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkDownload)));
        } else {
            // A bare package name: open it in the store app, falling back to the web store
            Uri uri = Uri.parse("market://details?id=" + linkDownload);
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                // startActivity throws ActivityNotFoundException when no app handles market: URIs,
                // so the same id is retried as a web store page.
                context.startActivity(viewIntent);
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + linkDownload)));
            }
        }
        // Reached after either branch, so the dialog closes once the link has been launched.
        dismiss();
    }
}
