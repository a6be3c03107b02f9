/*
 * Shows trending search keywords as colored rounded chips in a FlowLayout limited to two lines;
 * tapping a chip opens BrowserActivity for that keyword when a network is available. create hides
 * the view and loads trends, and update reloads them unless the cached list is fresh. Both
 * callbacks replace the list, shuffled, only on a non-empty result and stamp the time. An error or
 * empty result keeps the old list, and setupUiTrends then rebuilds the chips or hides the view if
 * the list is empty.
 */
package com.welrovan.smart.android.news;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrovan.smart.android.core.widget.FlowLayout;
import com.welrovan.smart.android.news.api.MobiTechInterface;
import com.welrovan.smart.android.news.trends.TrendsApiFactory;
import com.welrovan.smart.android.news.trends.TrendsCallback;
import com.welrovan.smart.android.ui.BrowserActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class TrendingLayout extends FrameLayout {
    private final List<String> trendingList = new ArrayList<>();
    /**
     * Chip colors, used in turn starting from a random index.
     */
    private static final int[] colors = new int[]{0xffec4800, 0xfffea10d, 0xff4e9ae6, 0xffea5050, 0xff2ac2b0, 0xff01b723, 0xff7c59c9, 0xfff2579f};
    private FlowLayout mFlowLayout;
    /**
     * Time of the last non-empty load; 0 means none has happened yet.
     */
    private long time = 0;

    public TrendingLayout(Context context) {
        this(context, null);
    }

    public TrendingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.include_layout_trending, this);
    }

    public void create(final Activity ac, boolean showAds) {
        setVisibility(GONE);
        mFlowLayout = findViewById(R.id.flow_tag_layout);
        // Clearing first means a failed first load leaves the view hidden.
        trendingList.clear();
        TrendsApiFactory.INSTANCE.loadTrends(getContext(), new TrendsCallback() {
            @Override
            public void onSuccess(List<String> keywords) {
                if (keywords != null && keywords.size() > 0) {
                    // Shuffles the list it was given in place before copying it.
                    Collections.shuffle(keywords);
                    trendingList.clear();
                    trendingList.addAll(keywords);
                    time = System.currentTimeMillis();
                }
                setupUiTrends();
            }

            @Override
            public void onError(String message) {
                setupUiTrends();
            }
        });
    }


    public void update(boolean showAds) {
        // For example, a load 3 minutes ago with 6 keywords returns early. With only 4 keywords,
        // or after 5 minutes, it fetches again.
        if (System.currentTimeMillis() - time < 5 * 60 * 1000 && trendingList.size() > 4) {
            return;//cache for 5min
        }
        TrendsApiFactory.INSTANCE.loadTrends(getContext(), new TrendsCallback() {
            @Override
            public void onSuccess(List<String> keywords) {
                if (keywords != null && keywords.size() > 0) {
                    trendingList.clear();
                    Collections.shuffle(keywords);
                    trendingList.addAll(keywords);
                    time = System.currentTimeMillis();
                }
                setupUiTrends();
            }

            @Override
            public void onError(String message) {
                setupUiTrends();
            }
        });
    }

    private void setupUiTrends() {
        if (trendingList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mFlowLayout.removeAllViews();
        final int len = colors.length;
        // With a start of 6 and 8 colors, chips get colors 6, 7, 0, 1 and so on, wrapping through
        // the modulo.
        int index = new Random().nextInt(len);
        for (String trending : this.trendingList) {
            addTagTrend(trending, colors[index % len]);
            index++;
        }
        mFlowLayout.specifyLines(2);//SHOW 2 LINE
        mFlowLayout.relayoutToCompressAndAlign();
    }

    private void addTagTrend(final String trend, int color) {
        final int height = 30;
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dip2px(getContext(), height)); //实现MarginLayoutParams，可设置margin值
        final int margin = dip2px(getContext(), 5);
        final int padding = dip2px(getContext(), 8);
        params.setMargins(margin, 0, margin, 0);
        TextView textView = new TextView(getContext());
        textView.setPadding(padding, 0, padding, 0);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // A 20-character keyword becomes its first 15 characters plus "...", 18 in all; one of
        // exactly 18 characters is shown whole.
        if (trend.length() > 18) {
            textView.setText(trend.substring(0, 15) + "...");
        } else
            textView.setText(trend);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLines(1);
        // The full keyword is kept as the tag, so a click opens it untruncated.
        textView.setTag(trend);
        textView.setBackground(generateBackgroundWithShadow(getContext(), color, 8));
        mFlowLayout.addView(textView, params);
        textView.setOnClickListener(mTrendsClick);
    }

    static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 to round to the nearest pixel: 30 dp at density 2.75 gives 82.5 + 0.5 = 83 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns a rounded rectangle filled with the color, with the eight radii being x and y for
     * each of the four corners, wrapped in a single-layer LayerDrawable.
     */
    public static Drawable generateBackgroundWithShadow(Context c, int backgroundColor, int cornerRadiusdp) {
        float cornerRadius = dip2px(c, cornerRadiusdp);
        int shadowColor = 0;
        float[] outerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,};
        int margin = 0;

        Paint backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setShadowLayer(cornerRadius, 0, margin, shadowColor);

        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.getPaint().setColor(backgroundColor);
        shapeDrawable.setShape(new RoundRectShape(outerRadii, null, null));

        return new LayerDrawable(new Drawable[]{shapeDrawable});

    }

    private final OnClickListener mTrendsClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Untagged views and taps without a network do nothing; the cast assumes the context
            // is an Activity.
            if (v.getTag() == null) return;
            if (!MobiTechInterface.isNetworkAvailable(getContext())) return;
            BrowserActivity.openKeyword((Activity) TrendingLayout.this.getContext(), (String) v.getTag());
        }
    };
}
