package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colordesignes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The app's files: bitmaps in its files directory, documents in its storage directory, copies in
 * the downloads.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Writes the bitmap as the PNG file name in the app's files directory; false for a null
     * bitmap or a failed write.
     */
    public static boolean saveBitmap(Bitmap bitmap, String name, boolean recycle) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(ColorcatchApplication.getAppContext().getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (recycle) {
                BitmapUtils.recycle(bitmap);
            }
        }
    }

    /**
     * The app's folder on the shared storage, or its files directory when there is none.
     */
    public static File getStorageDir() {
        Context context = ColorcatchApplication.getAppContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir;
    }

    public static boolean copyToDownloads(File file, String name) {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        try {
            Files.copy(file.toPath(), new File(downloads, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean assetExists(String path) {
        try (InputStream in = ColorcatchApplication.getAppContext().getAssets().open(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Where the texture image paths start: the texture_base_url setting.
     */
    public static String getBaseUrl() {
        return ColorcatchApplication.getAppContext().getString(R.string.texture_base_url);
    }
}
