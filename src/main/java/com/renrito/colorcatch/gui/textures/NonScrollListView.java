package com.renrito.colorcatch.gui.textures;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView that grows to show all of its rows instead of scrolling, so several lists can be
 * stacked in one layout.
 */
public class NonScrollListView extends ListView
{

    public NonScrollListView(Context ctx)
    {
        super(ctx);
    }

    public NonScrollListView(Context ctx, AttributeSet attrs)
    {
        super(ctx, attrs);
    }

    public NonScrollListView(Context ctx, AttributeSet attrs, int defStyle)
    {
        super(ctx, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measure with the largest possible height so every row is laid out and the list never scrolls itself
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));

        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getMeasuredHeight();
    }
}
