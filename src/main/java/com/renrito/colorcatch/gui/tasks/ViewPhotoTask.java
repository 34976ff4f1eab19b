/*
 * Loads a bitmap on a background thread from a source chosen by mode, then passes it with the uri,
 * mode and a failure flag to the activity's onPhotoLoaded. Nothing is loaded when the activity is
 * gone or the task is cancelled, and the callback then receives a null bitmap if it runs at all.
 */
package com.renrito.colorcatch.gui.tasks;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colorcatch.gui.main.BaseActivity;
import com.renrito.colorcatch.gui.main.ColorcatchActivity;

import java.lang.ref.WeakReference;

import unnamed.BitmapUtils;
import unnamed.PermissionUtils;

public class ViewPhotoTask extends AsyncTask<Uri, Void, Bitmap> {

    public WeakReference<BaseActivity> activityRef;
    public int mode;
    public Uri uri;
    public boolean failed;

    public ViewPhotoTask(BaseActivity activity, int mode) {
        activityRef = new WeakReference<>(activity);
        this.mode = mode;
    }

    @Override
    public Bitmap doInBackground(Uri... uris) {
        Bitmap bitmap = null;
        // The uri is kept in a field so onPostExecute can hand it back; uris must contain at least
        // one element.
        this.uri = uris[0];
        BaseActivity activity = activityRef.get();
        if (activity != null && !isCancelled()) {
            // The camera's request code loads the captured photo, the library's loads the uri, and
            // 1343 loads the path plus ".jpg". Any other mode returns null.
            switch (mode) {
                case ColorcatchActivity.REQUEST_TAKE_PHOTO:
                    bitmap = BitmapUtils.loadCapturedPhoto(activity);
                    break;
                case ColorcatchActivity.REQUEST_PHOTO_LIBRARY:
                    bitmap = BitmapUtils.loadBitmapFromUri(activity, uris[0]);
                    // failed marks a library load that returned null while storage permission is
                    // missing, so the activity can tell that case apart from other null results.
                    if (bitmap == null && !PermissionUtils.hasStoragePermission())
                        failed = true;
                    break;
                case 1343:
                    bitmap = BitmapUtils.loadBitmapFromPath(uris[0] + ".jpg", ColorcatchApplication.getInstance().getMaxImageSize(null));
                    break;
            }
        }
        return bitmap;
    }

    @Override
    public void onPreExecute() {
        BaseActivity activity = activityRef.get();
        if (activity != null)
            activity.showProgress();
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        BaseActivity activity = activityRef.get();
        if (activity != null && !isCancelled()) {
            activity.hideProgress();
            activity.onPhotoLoaded(bitmap, uri, mode, failed);
        }
    }
}
