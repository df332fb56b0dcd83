// Stand-in for the error reporter's Spotlight integration.
package io.sentry;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SpotlightIntegration {
    public SentryOptions w;
    public ILogger x;

    public static HttpURLConnection d(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/x-sentry-envelope");
        return connection;
    }

    /**
     * Only disconnects; Sentry's version also closes the response stream first.
     */
    public static void a(HttpURLConnection connection) {
        connection.disconnect();
    }
}
