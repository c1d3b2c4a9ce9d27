/*
 * Posts a message's gzipped wire form over HTTP and reads the answer back as a ServerStrategy,
 * using the proxy when ProxyHolder has one. A single shared instance serves every caller.
 */
package anr.watchdog.wire;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a message to the upload server: an HTTP POST of its wire form, through ProxyHolder.proxy
 * when one is set.
 */
public final class Dispatcher {
    private static final Dispatcher instance = new Dispatcher();

    public static Dispatcher getInstance() {
        return instance;
    }

    /**
     * Returns the strategy the answer carries, null for an empty answer. An answer other than 2xx
     * throws, and so does a failed connection.
     */
    public final ServerStrategy send(String url, BaseMessage request, int timeoutMillis) throws IOException {
        // Encoded before the connection opens, so an encoding error throws without any network
        // use.
        byte[] body = request.toByteArray();
        URL target = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) (ProxyHolder.proxy == null
                ? target.openConnection() : target.openConnection(ProxyHolder.proxy));
        try {
            // The same timeout covers both connecting and each read.
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setDoOutput(true);
            // Fixed-length mode sends the body without buffering it all in the connection and
            // tells the server its exact size.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int code = connection.getResponseCode();
            DebugLog.debug("[Upload] %s answered %d", url, code);
            // 204 passes, while 304 or 500 throws.
            if (code < 200 || code >= 300) {
                throw new IOException("upload answered " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                answer.write(buffer, 0, read);
            }
            in.close();
            // An empty 2xx answer, such as 204, carries no strategy.
            if (answer.size() == 0) {
                return null;
            }
            ServerStrategy strategy = new ServerStrategy();
            // readFrom(byte[]) unzips the answer, then reads its fields.
            strategy.readFrom(answer.toByteArray());
            return strategy;
        } finally {
            // Runs on success, on a bad status code and on a failure.
            connection.disconnect();
        }
    }
}
