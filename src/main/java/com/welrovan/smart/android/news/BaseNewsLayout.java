/*
 * Declares what a host drives. MainActivity calls create in onCreate, onShow on resume, onHide on
 * pause and destroy in onDestroy. The host can also move the game button and hide its banner.
 */
package com.welrovan.smart.android.news;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The news page as its host sees it.
 */
public abstract class BaseNewsLayout extends FrameLayout {

    public BaseNewsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void create(Activity ac, IOnNewsLayoutListener listener);

    public abstract void onHide();

    public abstract void onShowDelayed(Runnable callback);

    /**
     * The only shown caller ignores the returned boolean.
     */
    public abstract boolean onShow(boolean showAd, Runnable runnable);

    public abstract void destroy();

    public abstract void setGameFabLayoutParam(FrameLayout.LayoutParams layoutParams);

    public abstract void hideGameFabBanner();

    public abstract boolean isTaboola();
}
