package com.tencent.tbs.license.docx;

import java.io.InputStream;
import java.util.Map;

/** A POST of a JSON body, and who hears the answer. */
public final class HttpRequest {
    public interface ResponseCallback {
        /** The HTTP status, or -1 when no answer came; the body only with status 200, else null. */
        void onResponse(int statusCode, InputStream body);
    }

    public final String url;
    public final Map<String, String> headers;
    public final byte[] body;
    /**
     * Not set by the constructor; it is assigned afterwards.
     */
    public ResponseCallback callback;

    /**
     * The headers map and body array are kept as given, not copied.
     */
    public HttpRequest(String url, Map<String, String> headers, byte[] body) {
        this.url = url;
        this.headers = headers;
        this.body = body;
    }
}
