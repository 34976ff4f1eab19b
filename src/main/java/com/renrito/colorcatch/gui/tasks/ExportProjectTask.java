/*
 * Exports off the UI thread. doInBackground builds the JSON tree and writes the file, returning
 * the file or null. onPostExecute then reports the path or the failure on the activity, if the
 * activity still exists.
 */
package com.renrito.colorcatch.gui.tasks;

import android.os.AsyncTask;

import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colorcatch.datamodel.Color;
import com.renrito.colorcatch.datamodel.ColorSample;
import com.renrito.colorcatch.datamodel.Photo;
import com.renrito.colorcatch.datamodel.Project;
import com.renrito.colorcatch.datamodel.SwatchColor;
import com.renrito.colorcatch.gui.main.BaseActivity;
import com.renrito.colordesignes.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

import unnamed.FileUtils;

/**
 * Writes a project, as JSON, to "<name><extension>" in the storage directory and says where: its
 * name, dates and colour samples, and each photo with its colours and its PNG picture in Base64.
 * The entry holds the extension and the project.
 */
public class ExportProjectTask extends AsyncTask<Map.Entry<String, Project>, Void, File> {

    /**
     * A weak reference lets a closed activity be freed while the export runs.
     */
    public final WeakReference<BaseActivity> activityRef;

    public ExportProjectTask(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    @SafeVarargs
    public final File doInBackground(Map.Entry<String, Project>... entries) {
        // Only the first entry is read, and an empty call throws here; the key is the extension
        // and the value the project.
        Project project = entries[0].getValue();
        // The project name is used as-is, and an existing file of that name is overwritten.
        File file = new File(FileUtils.getStorageDir(), project.getName() + entries[0].getKey());
        // Try-with-resources closes the stream on both paths; an IOException or JSONException
        // returns null, and the activity then shows the failure message.
        try (OutputStream out = new FileOutputStream(file)) {
            JSONArray samples = new JSONArray();
            for (ColorSample sample : project.getColorSamples()) {
                samples.put(new JSONObject().put("name", sample.name).put("colors", colors(sample)));
            }
            JSONArray photos = new JSONArray();
            for (Photo photo : project.getPhotos()) {
                // Each photo's picture is read from the files directory as its file name plus
                // ".png", and a missing file makes the whole export fail.
                byte[] picture = Files.readAllBytes(new File(ColorcatchApplication.getAppContext().getFilesDir(),
                        photo.getFileName() + ".png").toPath());
                // Dates are written as epoch milliseconds.
                photos.put(new JSONObject().put("fileName", photo.getFileName()).put("date", photo.getDate().getTime())
                        .put("colors", colors(photo.getColorSample()))
                        .put("picture", Base64.getEncoder().encodeToString(picture)));
            }
            JSONObject json = new JSONObject()
                    .put("name", project.getName())
                    .put("created", project.getCreated().getTime())
                    .put("modified", project.getModified().getTime())
                    .put("colorSamples", samples)
                    .put("photos", photos);
            // The JSON is written with a two-space indent, encoded as UTF-8.
            out.write(json.toString(2).getBytes(StandardCharsets.UTF_8));
            return file;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * The sample's colours in slot order: swatch id, name, reference number and "#RRGGBB" value.
     */
    public static JSONArray colors(ColorSample sample) throws JSONException {
        JSONArray colors = new JSONArray();
        for (Color color : sample.getColors()) {
            SwatchColor swatchColor = color.getSwatchColor();
            // Masking drops alpha and %06X pads to six upper-case hex digits, e.g. 0xFF3366CC
            // gives "#3366CC" and 0x000000FF gives "#0000FF". putOpt skips null values, so a
            // colour with no swatch colour carries only "value".
            colors.put(new JSONObject().put("value", String.format("#%06X", color.getValue() & 0xFFFFFF))
                    .putOpt("id", swatchColor == null ? null : swatchColor.getId())
                    .putOpt("name", swatchColor == null ? null : swatchColor.getName())
                    .putOpt("number", swatchColor == null ? null : swatchColor.getNumber()));
        }
        return colors;
    }

    @Override
    public void onPostExecute(File file) {
        BaseActivity activity = activityRef.get();
        // If the activity is gone, nothing is shown.
        if (activity != null) {
            activity.showMessage(file != null ? activity.getString(R.string.project_exported, file.getAbsolutePath())
                    : activity.getString(R.string.project_export_failed));
        }
    }
}
