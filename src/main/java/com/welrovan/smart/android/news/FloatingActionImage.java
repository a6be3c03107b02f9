package com.welrovan.smart.android.news;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that fades in and out over the page.
 */
public class FloatingActionImage extends ImageView {
    private static final int DURATION = 200;

    public FloatingActionImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(boolean animate) {
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(animate ? DURATION : 0);
    }

    public void hide(boolean animate) {
        // A show called before the fade ends cancels it, and the end action is then skipped.
        animate().alpha(0f).setDuration(animate ? DURATION : 0).withEndAction(() -> setVisibility(GONE));
    }
}
