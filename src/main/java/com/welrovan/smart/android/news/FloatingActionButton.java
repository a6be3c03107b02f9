/*
 * Makes the fading game image take taps and keyboard focus, so a click listener on it works like a
 * button's.
 */
package com.welrovan.smart.android.news;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The game button: a clickable FloatingActionImage.
 */
public class FloatingActionButton extends FloatingActionImage {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
    }
}
