/*
 * Maps Project objects to three tables through DataManager's database. save() inserts when id is
 * 0, which also assigns the id, and otherwise updates the row; either way the project's photo and
 * sample rows are deleted and written again from the in-memory lists. loadAll rebuilds projects,
 * photos and samples, reading each photo's colours from its .colors file, which needs the
 * application's current swatch to be set.
 */
package com.renrito.colorcatch;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.renrito.colorcatch.datamodel.ColorSample;
import com.renrito.colorcatch.datamodel.Photo;
import com.renrito.colorcatch.datamodel.Project;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AppLog;

/**
 * Reads and writes projects, with their photos and colour samples, in the database; each photo's
 * colour sample is kept beside its image, in "<file name>.colors".
 */
public class ProjectDao {

    public final DataManager dataManager;

    public ProjectDao(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void insert(Project project) {
        SQLiteDatabase db = dataManager.getWritableDatabase();
        // insertOrThrow returns the new row id, which the child rows below need as project_id; a
        // failed insert throws before any child is written.
        project.id = db.insertOrThrow("projects", null, values(project));
        savePhotos(db, project);
        saveColorSamples(db, project);
    }

    /**
     * Inserts a new project, else updates its row, photos and colour samples.
     */
    public void save(Project project) {
        // Id 0 marks a project never stored, since AUTOINCREMENT ids start at 1.
        if (project.id == 0) {
            insert(project);
            return;
        }
        SQLiteDatabase db = dataManager.getWritableDatabase();
        db.update("projects", values(project), "id = ?", new String[]{String.valueOf(project.id)});
        savePhotos(db, project);
        saveColorSamples(db, project);
    }

    public void delete(Project project) {
        SQLiteDatabase db = dataManager.getWritableDatabase();
        String[] id = {String.valueOf(project.id)};
        // Child rows go first; the photos' image, mask and colours files are left for
        // Project.delete to remove.
        db.delete("color_samples", "project_id = ?", id);
        db.delete("photos", "project_id = ?", id);
        db.delete("projects", "id = ?", id);
    }

    /**
     * Every project, the last modified first.
     */
    public List<Project> loadAll() {
        SQLiteDatabase db = dataManager.getReadableDatabase();
        List<Project> projects = new ArrayList<>();
        try (Cursor c = db.query("projects", new String[]{"id", "name", "created", "modified"},
                null, null, null, null, "modified DESC, id DESC")) {
            while (c.moveToNext()) {
                Project project = new Project();
                project.id = c.getLong(0);
                project.setName(c.getString(1));
                project.setCreated(new Date(c.getLong(2)));
                project.setModified(new Date(c.getLong(3)));
                projects.add(project);
            }
        }
        // A second pass after the project cursor is closed: two queries per project, photos and
        // samples in insertion order by id.
        for (Project project : projects) {
            try (Cursor c = db.query("photos", new String[]{"file_name", "date"}, "project_id = ?",
                    new String[]{String.valueOf(project.id)}, null, null, "id")) {
                while (c.moveToNext()) {
                    Photo photo = new Photo();
                    photo.setFileName(c.getString(0));
                    photo.setDate(new Date(c.getLong(1)));
                    photo.setProject(project);
                    // The photo's colours come from its .colors file, not from the database; with
                    // no file the sample holds the current swatch's default colour.
                    photo.setColorSample(ColorSample.loadFromUri(photo, photoUri(photo)));
                    project.getPhotos().add(photo);
                }
            }
            try (Cursor c = db.query("color_samples", new String[]{"name", "colors"}, "project_id = ?",
                    new String[]{String.valueOf(project.id)}, null, null, "id")) {
                while (c.moveToNext()) {
                    // Ids naming no colour of the current swatch are skipped, so a sample saved
                    // under another swatch may come back holding only the default colour.
                    ColorSample sample = ColorSample.fromSwatchColorIds(c.getString(1));
                    sample.setName(c.getString(0));
                    project.getColorSamples().add(sample);
                }
            }
        }
        return projects;
    }

    public static ContentValues values(Project project) {
        ContentValues values = new ContentValues();
        values.put("name", project.getName());
        values.put("created", project.getCreated().getTime());
        values.put("modified", project.getModified().getTime());
        return values;
    }

    public void savePhotos(SQLiteDatabase db, Project project) {
        // Rows are replaced wholesale: a photo removed from the list loses its row, though its
        // files stay on disk.
        db.delete("photos", "project_id = ?", new String[]{String.valueOf(project.id)});
        for (Photo photo : project.getPhotos()) {
            ContentValues values = new ContentValues();
            values.put("project_id", project.id);
            values.put("file_name", photo.getFileName());
            values.put("date", photo.getDate().getTime());
            db.insertOrThrow("photos", null, values);
            // A failed .colors write is only logged; the photo row is already inserted and the
            // loop goes on.
            if (photo.getColorSample() != null) {
                try {
                    photo.getColorSample().saveToUri(photoUri(photo));
                } catch (IOException e) {
                    AppLog.logException(Log.WARN, "ProjectDao", "Colours of " + photo.getFileName() + " not saved", e);
                }
            }
        }
    }

    /**
     * Where the photo's files are, without their endings.
     */
    public Uri photoUri(Photo photo) {
        // For example, the file name "photo_20240301_221110_123" gives <files
        // dir>/photo_20240301_221110_123; saveToUri and loadFromUri append ".colors" to that path.
        return Uri.fromFile(new File(dataManager.context.getFilesDir(), photo.getFileName()));
    }

    public void saveColorSamples(SQLiteDatabase db, Project project) {
        db.delete("color_samples", "project_id = ?", new String[]{String.valueOf(project.id)});
        for (ColorSample sample : project.getColorSamples()) {
            ContentValues values = new ContentValues();
            values.put("project_id", project.id);
            values.put("name", sample.name);
            // Only colours with a swatch colour are written, so a shade made by Color.fromSample,
            // which has none, is not stored.
            values.put("colors", sample.getSwatchColorIds());
            db.insertOrThrow("color_samples", null, values);
        }
    }
}
