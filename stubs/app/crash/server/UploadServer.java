package app.crash.server;

import anr.watchdog.wire.MessageListHolder;
import anr.watchdog.wire.ServerStrategy;
import anr.watchdog.wire.StackEntry;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the crash upload server, which can't be had here. It listens on 127.0.0.1 (port 0
 * gives a free one), takes the client's POST, reads it with the part's own codec
 * (BaseMessage's wire form of a MessageListHolder of StackEntry), keeps each report as a text file
 * (report-N.txt) in its folder, and answers with status (200 unless set), whose body is empty or
 * the strategy set. A report is kept only when the status is 2xx.
 */
public final class UploadServer implements HttpHandler {

    private final HttpServer server;
    private final File folder;
    private int count;

    public volatile int status = 200;
    public volatile ServerStrategy strategy;

    public UploadServer(File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/rqd/async";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            body.write(buffer, 0, read);
        }
        byte[] answer = new byte[0];
        if (status / 100 == 2) {
            MessageListHolder request = new MessageListHolder();
            request.readFrom(body.toByteArray());
            for (StackEntry entry : request.items) {
                StringBuilder text = new StringBuilder();
                entry.display(text, 0);
                keep(text.toString());
            }
            ServerStrategy answered = strategy;
            if (answered != null) {
                answer = answered.toByteArray();
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private synchronized void keep(String text) throws IOException {
        FileOutputStream out = new FileOutputStream(new File(folder, "report-" + (++count) + ".txt"));
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
