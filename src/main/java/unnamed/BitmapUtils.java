package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.renrito.colorcatch.ColorcatchApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads bitmaps from files, content and the assets, no bigger than asked for.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * The file the camera writes the photo it takes to.
     */
    public static File getCapturedPhotoFile(Context context) {
        return new File(context.getFilesDir(), "captured_photo.jpg");
    }

    public static Bitmap loadCapturedPhoto(Context context) {
        return loadBitmapFromFile(getCapturedPhotoFile(context),
                ColorcatchApplication.getInstance().getMaxImageSize(null));
    }

    /**
     * The picture at a content or file uri, or null when it can't be read.
     */
    public static Bitmap loadBitmapFromUri(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        int maxSize = ColorcatchApplication.getInstance().getMaxImageSize(activity);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options = sampled(options, maxSize);
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    public static Bitmap loadBitmapFromPath(String path, int maxSize) {
        return loadBitmapFromFile(new File(path), maxSize);
    }

    /**
     * The picture in the file, halved until its longer side is at most maxSize; null when the
     * file is missing or no picture.
     */
    public static Bitmap loadBitmapFromFile(File file, int maxSize) {
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return BitmapFactory.decodeFile(file.getAbsolutePath(), sampled(options, maxSize));
    }

    public static BitmapFactory.Options sampled(BitmapFactory.Options bounds, int maxSize) {
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > maxSize) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return options;
    }

    /**
     * A transparent mask of the given size.
     */
    public static Bitmap createEmptyMask(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap loadFromAsset(String path, Context context) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * An imported picture: its path is relative to the app's files directory.
     */
    public static Bitmap loadFromUrl(String url, Context context) {
        File file = new File(context.getFilesDir(), url);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }
}
