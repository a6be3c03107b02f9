package com.welrovan.smart.android.news.trends;

import java.util.List;

/**
 * Receives one trends result on the main thread: the keywords or an error text.
 */
public interface TrendsCallback {
    void onSuccess(List<String> keywords);

    void onError(String message);
}
