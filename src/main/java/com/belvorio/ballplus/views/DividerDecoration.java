/*
 * Reserves one pixel below each row and paints that gap in the divider color, so the line never
 * covers row content.
 */
package com.belvorio.ballplus.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvorio.ballplus.R;

/**
 * Draws a 1px line under every row of a RecyclerView.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint = new Paint();

    public DividerDecoration(Context context) {
        mPaint.setColor(context.getResources().getColor(R.color.divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This one-pixel bottom offset makes room for the line that onDraw paints, so the two
        // heights must stay equal.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children that are currently laid out get a line: one rectangle running from each
        // child's bottom edge one pixel down.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, mPaint);
        }
    }
}
