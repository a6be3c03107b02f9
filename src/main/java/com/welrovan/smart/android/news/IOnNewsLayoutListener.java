package com.welrovan.smart.android.news;

/**
 * Calls the news page makes back to its host activity.
 */
public interface IOnNewsLayoutListener {
    void onSwithToGameClicked();

    void onSearchClicked();

    boolean isProInstalled();
}
