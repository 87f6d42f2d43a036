package com.tencent.tbs.license.docx;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Sends an HttpRequest (a licence request or a usage report) and hands the answer to its callback. */
public final class ReportTask implements Runnable {
    private final HttpRequest request;

    public ReportTask(HttpRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        int statusCode;
        InputStream body = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // 15 s each for connecting and reading; a timeout is an IOException and ends as status
            // -1.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json");
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    // These are set after Content-Type, so a header of that name replaces it.
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.body);
            }
            statusCode = connection.getResponseCode();
            // Only a 200 answer passes its body; any other code passes null.
            if (statusCode == 200) {
                body = connection.getInputStream();
            }
        } catch (IOException e) {
            // An I/O failure, including a bad URL, still reaches the callback, as -1 with a null
            // body.
            statusCode = -1;
        }
        // The callback must finish reading the body here, since disconnect follows and closes it.
        try {
            request.callback.onResponse(statusCode, body);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
