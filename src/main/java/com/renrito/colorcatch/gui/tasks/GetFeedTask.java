/*
 * Downloads a file from a URL on a background thread into app storage, then on the main thread
 * asks the system to open it with a viewer for the given MIME type. doInBackground keeps the URL
 * and MIME type in fields so onPostExecute can reuse them after the download. If no viewer can
 * handle the type, the file is copied to downloads under the last segment of the URL, and a
 * message is shown when the activity is a BaseActivity.
 */
package com.renrito.colorcatch.gui.tasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.FileUriExposedException;
import android.util.Log;

import com.renrito.colorcatch.gui.main.BaseActivity;
import com.renrito.colordesignes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

import unnamed.AppLog;
import unnamed.FileUtils;

public class GetFeedTask extends AsyncTask<String, Void, Boolean> {

    public WeakReference<Activity> activityRef;
    public String mimeType;
    public String url;

    public GetFeedTask(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public Boolean doInBackground(String... args) {
        // Expects args as {url, fileName, mimeType}; fewer than three elements throws before any
        // download starts.
        mimeType = args[2];
        url = args[0];
        return downloadFile(url, args[1]);
    }

    /**
     * Returns true only after the copy loop ends and both streams close without an IOException;
     * failures are logged and give false.
     */
    public final Boolean downloadFile(String fileUrl, String fileName) {
        boolean success = false;
        try {
            URL url = new URL(fileUrl);
            URLConnection connection = url.openConnection();
            // The connection must open within 10000 ms, otherwise a SocketTimeoutException (an
            // IOException) ends the download with false.
            connection.setConnectTimeout(10000);
            // Every download overwrites the same "PDF_Temp_file.pdf", whatever its type. Both
            // streams are closed whether the copy ends or fails.
            File outputFile = new File(FileUtils.getStorageDir(),
                    "PDF_Temp_file.pdf");
            try (InputStream input = connection.getInputStream();
                 OutputStream output = new FileOutputStream(outputFile)) {

                // Copies in chunks of 1048576 bytes (1 MiB); read returns the number of bytes read
                // and -1 at end of stream, which ends the loop.
                byte[] data = new byte[1048576];


                int count;
                while ((count = input.read(data)) > 0) {
                    output.write(data, 0, count);
                }

                output.flush();
            }
            success = true;
        } catch (IOException e) {
            AppLog.logException(Log.ERROR, "GetFeedTask", "Unable to download " + fileUrl, e);
        } catch (ArrayIndexOutOfBoundsException ee) {
        }
        return success;
    }

    @Override
    @SuppressLint("NewApi")
    public void onPostExecute(Boolean success) {
        // On a failed download nothing is shown; the activity is checked again because it may have
        // been destroyed while the download ran.
        if (success) {
            Activity activity = activityRef.get();
            if (activity == null)
                return;
            File file = new File(FileUtils.getStorageDir(), "PDF_Temp_file.pdf");
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), mimeType);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppLog.logException(Log.ERROR, "GetFeedTask", "Error Message loading application", e);
                // No viewer available: copy the file so the user can open it elsewhere
                String[] urlParts = url.split("/");
                FileUtils.copyToDownloads(file, urlParts[urlParts.length - 1]);
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showMessage(activity.getString(R.string.about_file_succesfully_copy));
                }
            } catch (FileUriExposedException e) {
                AppLog.logException(Log.ERROR, "GetFeedTask", "Unable to download " + mimeType + " file", e);
            }

        }
    }
}
