package com.renrito.colorcatch.gui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colorcatch.datamodel.Project;
import com.renrito.colorcatch.gui.projects.ProjectActivity;
import com.renrito.colorcatch.gui.tasks.CreatePhotoForPaintingTask;
import com.renrito.colorcatch.gui.tasks.ExportProjectTask;
import com.renrito.colordesignes.R;

import java.io.File;
import java.util.Date;
import java.util.Map;

import unnamed.LoadingDialog;

/**
 * What every screen of the app does: messages, progress, and the steps of the photo and purchase
 * tasks.
 */
public class BaseActivity extends Activity {

    public LoadingDialog progressDialog;

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showProgress() {
        if (progressDialog == null && !isFinishing()) {
            progressDialog = LoadingDialog.create(this, null, getString(R.string.global_in_progress), true, false, null);
        }
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A loaded picture becomes the working photo; the uri of a reopened photo (mode 1343) gives its
     * saved colours. No picture: a message, the permission one when that was the cause.
     */
    public void onPhotoLoaded(Bitmap bitmap, Uri uri, int mode, boolean failed) {
        if (bitmap == null) {
            showMessage(getString(failed ? R.string.photo_storage_permission : R.string.photo_not_loaded));
            return;
        }
        new CreatePhotoForPaintingTask(this, mode == 1343 ? uri : null).execute(bitmap);
    }

    /**
     * The working photo is ready: it joins its project, which is saved with it, and the project
     * screen shows it.
     */
    public void onPhotoReady(int mode) {
        ColorcatchApplication app = ColorcatchApplication.getInstance();
        Project project = app.workingPhoto == null ? null : app.workingPhoto.getProject();
        if (project != null) {
            if (!project.getPhotos().contains(app.workingPhoto)) {
                project.getPhotos().add(app.workingPhoto);
            }
            project.setModified(new Date());
            app.dataManager.getProjectDao().save(project);
            app.currentProject = project;
        }
        startActivity(new Intent(this, ProjectActivity.class));
    }

    /**
     * A working photo that could not be loaded closes the screen.
     */
    public void onWorkingPhotoLoaded(boolean success) {
        if (!success) {
            finish();
        }
    }

    public void onPurchaseCompleted(boolean success) {
        if (success) {
            showMessage(getString(R.string.purchase_completed));
        }
    }

    /**
     * Draws the screen again with the app's current state.
     */
    public void refresh() {
        getWindow().getDecorView().invalidate();
    }

    public AsyncTask<Map.Entry<String, Project>, Void, File> getExportTask() {
        return new ExportProjectTask(this);
    }
}
