package com.tencent.tbs.license;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the licence server, for tests only: a local HTTP server on 127.0.0.1 (an ephemeral port)
 * that always refuses. Every POST to /license gets HTTP 200 with a non-zero result code and an empty
 * header, and no token or licence; every POST to /report gets the same refusal; other paths get 404.
 */
public final class LicenseServerStandIn implements AutoCloseable {
    public final AtomicInteger licenseRequests = new AtomicInteger();
    public final AtomicInteger reportRequests = new AtomicInteger();
    private final HttpServer server;

    public LicenseServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The base URL to hand to LicenseManagerConfig. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        AtomicInteger counter = path.equals("/license") ? licenseRequests : path.equals("/report") ? reportRequests : null;
        if (counter == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        counter.incrementAndGet();
        byte[] refusal = ByteBuffer.allocate(8).putInt(LicenseErrorCodes.DOWNLOAD_INVALID_LICENSE).putInt(0).array();
        exchange.sendResponseHeaders(200, refusal.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(refusal);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
