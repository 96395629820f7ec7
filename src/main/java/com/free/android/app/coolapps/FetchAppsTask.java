/*
 * AsyncTask that builds a GET address from its parameters on a background thread, reads a 200
 * answer as UTF-8 text, and passes that text or null to a Kotlin callback once back on the main
 * thread. Any other status code and any IOException both end in null, so the callback has only one
 * failure value to handle.
 */
package com.free.android.app.coolapps;

import android.os.AsyncTask;
import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Run with the base URL followed by query pairs ("domain=...", "language=..."): GETs
 * base?pair&pair and hands the body, or null when the request fails, to the function on the main
 * thread.
 */
public final class FetchAppsTask extends AsyncTask<String, Void, String> {

    private static final String LOG_TAG = "Cool apps lib";

    private final Function1<String, Unit> onResponse;

    public FetchAppsTask(Function1<String, Unit> onResponse) {
        this.onResponse = onResponse;
    }

    @Override
    protected String doInBackground(String... params) {
        // Example: base, "domain=games", "language=en" give base?domain=games&language=en; pairs
        // are appended exactly as given, with no encoding.
        StringBuilder url = new StringBuilder(params[0]);
        for (int i = 1; i < params.length; i++) {
            url.append(i == 1 ? '?' : '&').append(params[i]);
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            try {
                // Answers other than 200 are not read; the finally block still disconnects.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                StringBuilder body = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line ends, so each line gets '\n' back and a non-empty body
                    // always ends with one.
                    body.append(line).append('\n');
                }
                reader.close();
                return body.toString();
            } finally {
                conn.disconnect();
            }
        } catch (IOException exc) {
            // The url builder is declared before the try, so the log shows the full address that
            // was tried.
            Log.w(LOG_TAG, "Fetching " + url + " failed", exc);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String body) {
        onResponse.invoke(body);
    }
}
