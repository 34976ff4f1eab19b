/*
 * Custom view that paints one harmony, with its swatch colors filling the area above a one-line
 * caption taken from resources. A harmony is handed in through setHarmonyView, which triggers a
 * redraw. Until then, or while the harmony has no color list, only the background is drawn and an
 * error is logged. Lifting a finger anywhere on the view passes the current harmony to the
 * listener, if one is set.
 */
package com.renrito.colorcatch.gui.tollens;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.renrito.colorcatch.datamodel.Harmony;
import com.renrito.colorcatch.datamodel.SwatchColor;
import com.renrito.colordesignes.R;

import java.util.List;

import unnamed.AppLog;
import unnamed.ColorUtils;
import unnamed.DisplayUtils;

public class TollensHarmonyView extends View
{
    public int backgroundColor;
    public RectF rect;
    public Paint paint;
    public float textSpacing;
    public int textMargin;
    public Harmony harmony;
    public OnHarmonySelectedListener listener;

    public TollensHarmonyView(Context context)
    {
        super(context);
        initPaint();
    }

    public TollensHarmonyView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        initPaint();
    }

    public TollensHarmonyView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initPaint();
        readAttributes(context, attrs, defStyle);
    }

    public final void initPaint()
    {
        rect = new RectF();
        backgroundColor = DisplayUtils.getColor(R.color.global_background);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(DisplayUtils.getColor(R.color.global_text_color));
        paint.setTextSize(DisplayUtils.dpToPx(9.0F));
        // getFontMetrics returns the font's recommended line spacing in pixels; it sizes the
        // caption band and places its baseline.
        textSpacing = paint.getFontMetrics(null);
        textMargin = DisplayUtils.dpToPx(3.0F);
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyle)
    {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable
                .TollensHarmonyView, defStyle, 0);

        attributes.recycle();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // The background is painted first so nothing stale remains when the method returns early.
        canvas.drawColor(backgroundColor);

        if (harmony == null)
        {
            AppLog.log(Log.ERROR, "HarmonyView", "Tollens harmony is null");
            return;
        }

        List<SwatchColor> swatchColors = harmony.getSwatchColors();

        if (swatchColors == null)
        {
            AppLog.log(Log.ERROR, "HarmonyView", "Tollens HarmonyColors are null");
            return;
        }

        // An empty color list draws neither swatches nor caption.
        if (swatchColors.size() > 0)
        {
            // The bottom 1.5 line heights are kept for the caption; for height 200 and spacing 12,
            // swatches fill 0 to 182 and the caption baseline sits at 194.
            float top = getHeight() - (textSpacing * 1.5f);
            rect.set(0, 0, getWidth(), top);

            ColorUtils.drawHarmony(canvas, swatchColors, rect, 0, 0, harmony.getHarmonyType());

            canvas.drawText(
                    getResources().getString(R.string.harmony_select_customer_harmony),
                    textMargin, top + textSpacing, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Redraws so the swatch area and caption follow the new size.
        invalidate();
    }

    public void setHarmonyView(Harmony tollensHarmony)
    {
        // The listener later receives this same object on touch.
        this.harmony = tollensHarmony;
        rect = new RectF();

        setBackgroundColor(backgroundColor);

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // true is returned for every event, including ACTION_DOWN, which Android needs before it
        // delivers the later ACTION_UP. The listener fires only on UP, once per touch, and
        // receives null if no harmony was set.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            if (listener != null)
            {
                listener.onHarmonySelected(harmony);
            }
        }

        return true;
    }

    public interface OnHarmonySelectedListener
    {
        void onHarmonySelected(Harmony harmony);
    }
}
