/*
 * Builds one comment row in code: it inflates item_comment into itself and fills in the date,
 * author and text from a NewsComment.
 */
package com.belvorio.ballplus.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvorio.ballplus.R;
import com.belvorio.ballplus.models.NewsComment;
import com.belvorio.ballplus.utils.Utils;

/**
 * One comment row, bound like a row of NewsCommentBaseAdapter: gray_light at even positions,
 * white at odd ones.
 */
public class CommentView extends LinearLayout {

    public CommentView(Context context, NewsComment newsComment, int position) {
        super(context);
        // Inflating with this view as the root attaches the layout's views to it, which is what
        // lets the findViewById calls below find them.
        inflate(context, R.layout.item_comment, this);
        ((TextView) findViewById(R.id.tv_date)).setText(String.format(context.getString(R.string.date), Utils.formatDate(newsComment.getDate())));
        ((TextView) findViewById(R.id.tv_name)).setText(newsComment.getName());
        ((TextView) findViewById(R.id.tv_content_comment)).setText(newsComment.getContent());
        // The parity of the position picks the shade: rows 0 and 2 get gray_light, rows 1 and 3
        // get white, which gives alternating stripes.
        findViewById(R.id.layout_comment).setBackgroundColor(context.getResources().getColor(
                position % 2 == 0 ? R.color.gray_light : R.color.white));
    }
}
