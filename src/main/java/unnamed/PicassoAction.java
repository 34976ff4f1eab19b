/*
 * Base for a single image load. It keeps the request, target size, error image, cache flag, tag
 * and key, and holds the target through a weak reference registered on Picasso's reference queue.
 * When the target is collected, the queued TargetReference leads back to this action through
 * parent. Subclasses deliver outcomes through complete and error, while cancelled and loaded are
 * plain flags that callers read through isCancelled and isLoaded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public abstract class PicassoAction<T> {

    /**
     * A weak reference that carries its owning action, so an entry polled from the queue shows
     * which action lost its target.
     */
    public static class TargetReference<M> extends WeakReference<M> {
        public final PicassoAction parent;
        public TargetReference(PicassoAction parent, M target, ReferenceQueue<? super M> q) {
            super(target, q);
            this.parent = parent;
        }
    }

    public final Picasso picasso;
    public final ImageRequest requestData;
    public final WeakReference<T> targetRef;
    public final boolean skipMemoryCache;
    public final Object tag;
    public final String key;

    public final int targetWidth;
    public final int targetHeight;
    public final int errorResId;
    public final Drawable errorDrawable;

    public boolean cancelled;
    public boolean loaded;

    public PicassoAction(Picasso picasso, T target, ImageRequest requestData, int targetWidth, int targetHeight, int errorResId,
                  Drawable errorDrawable, String key, Object tag, boolean skipMemoryCache) {
        this.picasso = picasso;
        this.requestData = requestData;
        // A null target gives a null reference, so getTarget returns null, the same as for a
        // collected target.
        this.targetRef = target == null ? null : new TargetReference<T>(this, target, picasso.referenceQueue);
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.skipMemoryCache = skipMemoryCache;
        this.errorResId = errorResId;
        this.errorDrawable = errorDrawable;
        this.key = key;
        // Without a tag the action becomes its own tag, so every untagged action has a distinct
        // tag.
        this.tag = (tag != null ? tag : this);
    }

    public void cancel() {
        cancelled = true;
    }

    public String getKey() {
        return key;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public Picasso getPicasso() {
        return picasso;
    }

    public Picasso.Priority getPriority() {
        return requestData.priority;
    }

    public ImageRequest getRequestData() {
        return requestData;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * @return The target if it hasn't been GCd.
     */
    public T getTarget() {
        // Returns null once the target has been garbage collected, so callers must check the
        // result before delivering to it.
        return targetRef == null ? null : targetRef.get();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public abstract void complete(Bitmap result, Picasso.LoadedFrom from);

    public abstract void error(Exception e);

}
