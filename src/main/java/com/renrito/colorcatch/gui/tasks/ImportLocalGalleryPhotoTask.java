/*
 * Loads a bitmap from a local path on a background thread, turns it into a Photo with
 * PhotoImporter and stores it as the application's working photo. The activity shows progress
 * before, then hides it and gets onPhotoReady(1); only paths[0] is used.
 */
package com.renrito.colorcatch.gui.tasks;

import android.os.AsyncTask;

import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colorcatch.gui.main.BaseActivity;

import java.lang.ref.WeakReference;

import unnamed.PhotoImporter;

public class ImportLocalGalleryPhotoTask extends AsyncTask<String, Void, Void> {

    public WeakReference<BaseActivity> activityRef;

    public ImportLocalGalleryPhotoTask(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public Void doInBackground(String... paths) {
        PhotoImporter photoImporter = new PhotoImporter();
        // The photo goes into shared application state rather than being returned, so the activity
        // reads it from there once onPhotoReady is called.
        ColorcatchApplication.getInstance().workingPhoto = (photoImporter
                .createPhoto(PhotoImporter.loadBitmap(paths[0])));
        return null;
    }

    @Override
    public void onPreExecute() {
        BaseActivity activity = activityRef.get();
        if (activity != null)
            activity.showProgress();
    }

    @Override
    public void onPostExecute(Void result) {
        BaseActivity activity = activityRef.get();
        if (activity != null) {
            activity.hideProgress();
            activity.onPhotoReady(1);
        }
    }
}
