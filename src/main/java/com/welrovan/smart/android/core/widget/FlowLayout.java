/*
 * Measures the visible children, assigns them to lines that fit the width inside the padding, then
 * stacks the lines top to bottom. onMeasure rebuilds the shared lines list and onLayout only reads
 * it, so layout places whatever the last measure pass produced. specifyLines and
 * relayoutToCompressAndAlign only store a setting and request layout. Nothing shown turns compress
 * off again once it is set.
 */
package com.welrovan.smart.android.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children left to right with their margins, wrapping to a new line when one is full.
 * Children take MarginLayoutParams.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Rows filled by onMeasure and read by onLayout. Children cut off by maxLines are in no row.
     */
    private final List<List<View>> lines = new ArrayList<>();
    private int maxLines = Integer.MAX_VALUE;
    private boolean compress;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps at most the given number of lines; children beyond them are not shown.
     */
    public void specifyLines(int lines) {
        maxLines = lines;
        requestLayout();
    }

    /**
     * Orders the children so that the lines are filled as fully as they can be, then spreads each
     * line's leftover width evenly between its children.
     */
    public void relayoutToCompressAndAlign() {
        compress = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            children.add(child);
        }
        // Widest first, each on the first line with room, fills the lines best.
        if (compress) children.sort((a, b) -> outerWidth(b) - outerWidth(a));
        lines.clear();
        List<Integer> used = new ArrayList<>();
        for (View child : children) {
            int line = compress ? 0 : Math.max(lines.size() - 1, 0);
            while (line < lines.size() && used.get(line) + outerWidth(child) > width) line++;
            // A child wider than the whole width fits no line, so it gets a line of its own.
            if (line == lines.size()) {
                lines.add(new ArrayList<>());
                used.add(0);
            }
            lines.get(line).add(child);
            used.set(line, used.get(line) + outerWidth(child));
        }
        while (lines.size() > maxLines) lines.remove(lines.size() - 1);
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < lines.size(); i++) {
            List<View> line = lines.get(i);
            // Lines are never empty, so the division is safe. The leftover is split by integer
            // division: width 100, used 90 and 3 children give 3 each, leaving 1 pixel unused. An
            // overfull line gets 0.
            int extra = compress ? Math.max(width - used.get(i), 0) / line.size() : 0;
            for (View child : line) {
                // Re-measures exactly at the wider width and the old height. used is not updated,
                // but onLayout's outerWidth reads the new width.
                if (extra > 0) child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth() + extra, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
            height += lineHeight(line);
        }
        // Width always takes the full spec size; only the height resolves against its spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is first collapsed to zero size, so children cut by maxLines show
            // nothing and keep no old position.
            getChildAt(i).layout(0, 0, 0, 0);
        }
        int y = getPaddingTop();
        for (List<View> line : lines) {
            int x = getPaddingLeft();
            for (View child : line) {
                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                int left = x + params.leftMargin;
                int top = y + params.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                // Advances by the child's outer width, so the next left margin starts after this
                // right margin.
                x += outerWidth(child);
            }
            y += lineHeight(line);
        }
    }

    /**
     * The cast throws ClassCastException for children whose params are not MarginLayoutParams.
     */
    private static int outerWidth(View child) {
        MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
    }

    /**
     * The tallest child plus its vertical margins; an empty list gives 0.
     */
    private static int lineHeight(List<View> line) {
        int height = 0;
        for (View child : line) {
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            height = Math.max(height, child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
        }
        return height;
    }
}
