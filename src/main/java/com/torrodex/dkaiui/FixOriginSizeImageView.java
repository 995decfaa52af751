/*
 * Measures itself as the given width times the drawable's height/width ratio, and otherwise
 * behaves like an ImageView.
 */
package com.torrodex.dkaiui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that keeps its picture's original aspect ratio: it takes the width it is given and
 * sets its height from the drawable's height/width ratio, so detail images show uncropped and
 * unstretched at full width.
 */
public class FixOriginSizeImageView extends ImageView {

    public FixOriginSizeImageView(Context context) {
        this(context, null);
    }

    public FixOriginSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_XY stretches the drawable to the view's bounds. Because onMeasure gives those bounds
        // the drawable's own ratio, the stretch does not distort the picture.
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Falls back to ImageView's measuring when there is no drawable, the width is 0 or
        // UNSPECIFIED, or the drawable has no intrinsic size (a colour drawable reports -1).
        if (drawable == null || width == 0 || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // A width of 1080 with a 750x1500 drawable gives 2160. Math.ceil rounds a fractional
        // height up, and the height spec is not consulted.
        int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        setMeasuredDimension(width, height);
    }
}
