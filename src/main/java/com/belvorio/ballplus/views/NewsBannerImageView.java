/*
 * Gives banners a fixed 16:9 shape by deriving the view's height from its measured width.
 */
package com.belvorio.ballplus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its width at 16:9, for news banners.
 */
public class NewsBannerImageView extends ImageView {

    public NewsBannerImageView(Context context) {
        super(context);
    }

    public NewsBannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Both specs become EXACTLY, so the parent's height request is ignored. A width of 1080
        // gives a height of 607, because integer division drops the .5.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY));
    }
}
