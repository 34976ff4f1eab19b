/*
 * Builds an email intent for a project on a background thread with ProjectEmailBuilder, then on
 * the main thread wraps it in a chooser titled with the "send by email" string and starts it.
 * Progress is shown before and hidden after; when the activity is gone or no intent was built,
 * nothing is sent.
 */
package com.renrito.colorcatch.gui.tasks;

import android.content.Intent;
import android.os.AsyncTask;

import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colorcatch.datamodel.Project;
import com.renrito.colorcatch.gui.main.BaseActivity;
import com.renrito.colordesignes.R;

import java.lang.ref.WeakReference;

import unnamed.ProjectEmailBuilder;

public class ProjectEmailTask extends AsyncTask<Void, Void, Intent> {

    public String tag = "PrepareProjectEmailTask";
    public WeakReference<BaseActivity> activityRef;
    public Project project;

    public ProjectEmailTask(BaseActivity activity, Project project) {
        activityRef = new WeakReference<>(activity);
        this.project = project;
    }

    @Override
    public Intent doInBackground(Void... args) {
        return ProjectEmailBuilder.buildEmailIntent(project);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        BaseActivity activity = activityRef.get();
        if (activity != null)
            activity.showProgress();
    }

    @Override
    public void onPostExecute(Intent email) {
        BaseActivity activity = activityRef.get();
        if (activity != null)
            activity.hideProgress();
        if (email != null && activity != null) {
            // The sharing flag on the shared application is set only when a chooser is actually
            // about to start, not when building the email failed.
            ColorcatchApplication.getInstance().sharingStarted = true;
            Intent chooserIntent = Intent.createChooser(email, activity.getString(R.string.global_send_by_email));
            if (chooserIntent != null) {
                activity.startActivity(chooserIntent);
            }
        }
    }
}
