/*
 * Fetches urls[0] on a background thread and reports on the UI thread: a 200 response's body goes
 * to onConnectionResult, while any other status, a timeout, an I/O error or a malformed URL yields
 * null and reaches onNetworkError with taskId. Set taskId before execute() so the listener can
 * tell tasks apart.
 */
package com.renrito.colorcatch;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * GETs a URL off the UI thread and hands the body to the listener, or tells it of the failure.
 */
public class HttpGetContentTask extends AsyncTask<String, Void, String> {

    public interface ContentListener {
        void onConnectionResult(String content);

        void onNetworkError(int taskId);
    }

    public final ContentListener listener;
    public int taskId;

    /**
     * The context is the caller's; the request needs nothing from it.
     */
    public HttpGetContentTask(Context context, ContentListener listener) {
        this.listener = listener;
    }

    @Override
    public String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Ten seconds each to connect and to read, so a stalled server ends as a network error
            // instead of hanging the task.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onPostExecute(String content) {
        // Null is the only failure signal; a successful empty body is the empty string and still
        // goes to onConnectionResult.
        if (content == null) {
            listener.onNetworkError(taskId);
        } else {
            listener.onConnectionResult(content);
        }
    }
}
