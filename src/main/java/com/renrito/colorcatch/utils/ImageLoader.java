/*
 * Loads bitmaps for ImageViews in the background and caches them by URL at two levels: a small
 * access-ordered map of strong references, which spills its eldest entries into a shared map of
 * soft references. A display call serves a cached bitmap at once. Otherwise it binds a placeholder
 * drawable that holds a weak reference to a new AsyncTask, and later calls use that drawable to
 * find, keep or cancel the view's download. Each display call pushes a full clear of both caches
 * to ten seconds later.
 */
package com.renrito.colorcatch.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.renrito.colorcatch.ColorcatchApplication;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppLog;
import unnamed.BitmapUtils;
import unnamed.DisplayUtils;
import unnamed.RoundedBitmapDrawable;

public class ImageLoader
{
    //Soft cache for image since it is cleared when memory is needed
    public static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache =
            new ConcurrentHashMap<>(5);

    // Access-ordered cache; entries beyond 10 move to the soft cache
    public final HashMap<String, Bitmap> memoryCache = new LinkedHashMap<String, Bitmap>(5, 0.75F, true)
    {
        @Override
        public boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest)
        {
            // The eleventh entry evicts the least recently used one, which stays reachable through
            // the soft cache until memory runs short.
            if (size() > 10)
            {
                softCache.put(eldest.getKey(), new SoftReference<>(eldest.getValue()));
                return true;
            }
            else return false;
        }
    };

    //Used for scheduling when to clear cache
    public final Handler handler = new Handler();
    /**
     * Runs through the handler, which is bound to the looper of the thread that constructed this
     * loader, so clearing happens on that thread.
     */
    public final Runnable clearCacheTask = new Runnable()
    {
        @Override
        public void run()
        {
            clearCache();
        }
    };

    /**
     * Tinted display path: the bitmap is drawn rounded, with filterColor painted behind it by
     * DST_OVER so the color shows through transparent pixels.
     */
    public void displayImage(String url, ImageView imageView, int filterColor, int placeholderColor, float cornerRadius, boolean useShadow)
    {
        scheduleCacheClear();

        Bitmap bitmap = getCachedBitmap(url);

        if (bitmap == null)
        {
            startDownload(url, imageView, filterColor, placeholderColor, cornerRadius, useShadow);
        }
        else
        {
            // Cancels any other pending download for the view. A same-URL task left running no
            // longer matches the view once its drawable is replaced below, so it cannot overwrite
            // this image.
            cancelPreviousDownload(url, imageView);

            RoundedBitmapDrawable drawable = new RoundedBitmapDrawable(bitmap, cornerRadius, useShadow);
            drawable.setColorFilter(filterColor, PorterDuff.Mode.DST_OVER);

            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Defaults the corner radius to 5 dp.
     */
    public void displayImage(String url, ImageView imageView, int filterColor, int placeholderColor, boolean useShadow)
    {
        displayImage(url, imageView, filterColor, placeholderColor, DisplayUtils.dpToPx(5.0F), useShadow);
    }

    public void displayImage(String url, ImageView imageView, int filterColor, int placeholderColor)
    {
        displayImage(url, imageView, filterColor, placeholderColor, false);
    }

    public void displayImage(String url, ImageView imageView, int filterColor, boolean useShadow)
    {
        displayImage(url, imageView, filterColor, (float) DisplayUtils.dpToPx(5.0F), useShadow);
    }


    /**
     * Untinted path: only the URL reaches the task, so the downloaded bitmap gets no color filter.
     */
    public void displayImage(String url, ImageView imageView, int filterColor, float cornerRadius, boolean useShadow)
    {
        scheduleCacheClear();

        Bitmap bitmap = getCachedBitmap(url);

        if (bitmap == null)
        {
            startDownload(url, imageView, filterColor, cornerRadius, useShadow, true);
        }
        else
        {
            cancelPreviousDownload(url, imageView);
            imageView.setImageDrawable(new RoundedBitmapDrawable(bitmap, cornerRadius, useShadow));
        }
    }


    public static BitmapDownloaderTask getDownloaderTask(ImageView imageView)
    {
        return findDownloaderTask(imageView);
    }

    public static BitmapDownloaderTask findDownloaderTask(ImageView imageView)
    {
        // A download in flight is marked by the view's drawable being a DownloaderDrawable. The
        // result is null for a null view, any other drawable, or a task already garbage-collected.
        if (imageView != null)
        {
            Drawable drawable = imageView.getDrawable();

            if (drawable instanceof DownloaderDrawable)
            {
                DownloaderDrawable downloaderDrawable = (DownloaderDrawable) drawable;
                return downloaderDrawable.getTask();
            }
        }

        return null;
    }


    public final void startDownload(String url, ImageView imageView, int filterColor, int placeholderColor, float roundRadius, boolean useShadow)
    {

        // A null URL clears the view and starts nothing.
        if (url == null)
        {
            imageView.setImageDrawable(null);
            return;
        }

        // No second task starts while the view already waits on this same URL.
        if (cancelPreviousDownload(url, imageView))
        {
            BitmapDownloaderTask task = new BitmapDownloaderTask(imageView, placeholderColor, roundRadius, useShadow, true);
            DownloaderDrawable downloadedDrawable = new DownloaderDrawable(task);
            // The white placeholder binds the task to the view until the result arrives.
            imageView.setImageDrawable(downloadedDrawable);
            // The tint travels as a second string parameter, and its presence makes the task apply
            // it as a color filter.
            task.execute(url, String.valueOf(filterColor));
        }
    }

    public final void startDownload(String url, ImageView imageView, int filterColor, float roundRadius, boolean useShadow, boolean useCustomDrawable)
    {

        if (url == null)
        {
            imageView.setImageDrawable(null);
            return;
        }

        if (cancelPreviousDownload(url, imageView))
        {
            BitmapDownloaderTask task = new BitmapDownloaderTask(imageView, filterColor, roundRadius, useShadow, useCustomDrawable);
            DownloaderDrawable downloaderDrawable = new DownloaderDrawable(task);
            imageView.setImageDrawable(downloaderDrawable);

            task.execute(url);
        }
    }

    public final void scheduleCacheClear()
    {
        // Removing the pending clear before reposting means the caches empty 10 s after the last
        // display call, not the first.
        handler.removeCallbacks(clearCacheTask);
        handler.postDelayed(clearCacheTask, 1000 * 10);
    }

    /**
     * Returns false only when the view's current task is for the same URL, so the caller keeps it.
     * Otherwise any other task is cancelled and true lets a new download start. A task's url is
     * assigned in doInBackground, so a task that has not started yet never counts as a match.
     */
    public static boolean cancelPreviousDownload(String url, ImageView imageView)
    {
        BitmapDownloaderTask previousTask = findDownloaderTask(imageView);

        if (previousTask != null)
        {
            String previousUrl = previousTask.url;

            if (previousUrl != null && previousUrl.equals(url))
            {
                //the same url is already requested
                return false;
            }

            previousTask.cancel(true);
        }

        return true;
    }

    public final void cacheBitmap(String url, Bitmap bitmap)
    {
        // Null bitmaps are never cached.
        if (bitmap != null)
        {
            // Reads also reorder this access-ordered map, so every access is synchronized on it.
            synchronized (memoryCache)
            {
                memoryCache.put(url, bitmap);
            }
        }
    }

    public final Bitmap getCachedBitmap(String url)
    {
        synchronized (memoryCache)
        {
            Bitmap bitmap = memoryCache.get(url);
            if (bitmap != null)
            {
                // Re-inserting moves the hit to the most recent end, away from the next eviction.
                memoryCache.remove(url);
                memoryCache.put(url, bitmap);
                return bitmap;
            }
        }

        // A soft hit is returned without being moved back into the strong cache.
        SoftReference<Bitmap> softBitmap = softCache.get(url);
        if (softBitmap != null)
        {
            Bitmap bitmap = softBitmap.get();
            if (bitmap != null)
            {
                return bitmap;
            }

            // The bitmap was reclaimed, so the stale entry is dropped.
            softCache.remove(url);
        }

        return null;
    }


    public void clearCache()
    {
        // Downloads still running will cache their results again after this.
        memoryCache.clear();
        softCache.clear();
    }


    /**
     * One download per request; the view is held weakly so a pending task does not keep a
     * discarded view alive.
     */
    public class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap>
    {
        public final WeakReference<ImageView> imageViewRef;
        public int filterColor;
        public float cornerRadius;
        public boolean useShadow;
        public boolean useCustomDrawable;
        public boolean hasFilter;
        public String url;

        public BitmapDownloaderTask(ImageView imageView, int filterColor, float cornerRadius, boolean useShadow, boolean useCustomDrawable)
        {
            imageViewRef = new WeakReference<>(imageView);
            this.useShadow = useShadow;
            this.useCustomDrawable = useCustomDrawable;
            this.cornerRadius = cornerRadius;
        }

        @Override
        public Bitmap doInBackground(String... params)
        {
            Bitmap bitmap;
            url = params[0];

            // A second parameter is the tint as a decimal string, and its presence alone turns the
            // color filter on.
            if (params.length > 1)
            {
                hasFilter = true;
                filterColor = Integer.parseInt(params[1]);
            }
            else
            {
                hasFilter = false;
            }

            // Paths under imports/textures/ go through loadFromUrl; any other path is read from
            // the app's assets.
            if (!url.startsWith("imports/textures/"))
            {
                AppLog.log(Log.WARN, "BitmapDownloaderTask", "We load asset url in background " + url);
                bitmap = BitmapUtils.loadFromAsset(url, ColorcatchApplication.getInstance().getContextFor(null));
            }
            else
            {
                AppLog.log(Log.WARN, "BitmapDownloaderTask", "We load url in background " + url);
                bitmap = BitmapUtils.loadFromUrl(url, ColorcatchApplication.getInstance().getContextFor(null));
            }

            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap)
        {
            if (isCancelled())
            {
                bitmap = null;
            }

            // Caching happens before the view check, so a result whose view was rebound still
            // serves later requests for this URL.
            cacheBitmap(url, bitmap);

            if (imageViewRef != null)
            {
                ImageView imageView = imageViewRef.get();
                BitmapDownloaderTask bitmapDownloaderTask = getDownloaderTask(imageView);

                // The image is applied only while the view still shows this task's placeholder. A
                // view rebound to another URL, or one already collected (null, so no task is
                // found), is left alone.
                if (this == bitmapDownloaderTask)
                {
                    // Chooses between a rounded drawable, tinted when a filter was given, and a
                    // plain BitmapDrawable.
                    if (useCustomDrawable)
                    {
                        RoundedBitmapDrawable resultDrawable = new RoundedBitmapDrawable(bitmap, cornerRadius, useShadow);
                        if (hasFilter)
                        {
                            resultDrawable.setColorFilter(filterColor, PorterDuff.Mode.DST_OVER);
                        }
                        imageView.setImageDrawable(resultDrawable);
                    }
                    else
                    {
                        imageView.setImageDrawable(new BitmapDrawable(ColorcatchApplication.getAppContext().getResources(), bitmap));
                    }
                }
            }
        }
    }

    /**
     * Placeholder marking a view as waiting; it refers to its task weakly so the drawable alone
     * does not keep the task reachable.
     */
    public static class DownloaderDrawable extends ColorDrawable
    {
        public final WeakReference<BitmapDownloaderTask> taskRef;

        public DownloaderDrawable(BitmapDownloaderTask task)
        {
            super(Color.WHITE);
            taskRef = new WeakReference<>(task);
        }

        public BitmapDownloaderTask getTask()
        {
            return taskRef.get();
        }
    }
}
