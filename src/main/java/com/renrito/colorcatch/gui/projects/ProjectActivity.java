/*
 * Shows the current project's name and sends the project by email, reading the current project at
 * click time. The working photo is loaded only when it belongs to this project, and the bitmap
 * arrives through onWorkingPhotoLoaded.
 */
package com.renrito.colorcatch.gui.projects;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colorcatch.gui.main.BaseActivity;
import com.renrito.colorcatch.gui.tasks.LoadWorkingPhotoTask;
import com.renrito.colorcatch.gui.tasks.ProjectEmailTask;
import com.renrito.colordesignes.R;

/**
 * The current project: its name, the photo being worked on in it, and sending it by email.
 */
public class ProjectActivity extends BaseActivity {

    public ImageView photoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project);
        final ColorcatchApplication app = ColorcatchApplication.getInstance();
        ((TextView) findViewById(R.id.projectNameTextView)).setText(app.currentProject.getName());
        photoView = findViewById(R.id.workingPhotoImageView);
        findViewById(R.id.sendByEmailButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ProjectEmailTask(ProjectActivity.this, app.currentProject).execute();
            }
        });
        // A reference comparison: the photo is shown only if it was taken while this same project
        // was current.
        if (app.workingPhoto != null && app.workingProject == app.currentProject) {
            new LoadWorkingPhotoTask(this).execute();
        }
    }

    @Override
    public void onWorkingPhotoLoaded(boolean success) {
        // On failure super finishes the screen; on success the loaded bitmap is shown.
        super.onWorkingPhotoLoaded(success);
        if (success) {
            photoView.setImageBitmap(ColorcatchApplication.getInstance().workingPhoto.image);
        }
    }
}
