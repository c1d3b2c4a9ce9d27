/*
 * Runs one HTTP exchange over HttpURLConnection and hands the result to a subclass. Each public
 * entry stores requestMethod and the request, then execute opens the connection, sets timeouts and
 * the subclass's SSL settings, adds headers and cookies, writes the body and reads the response
 * headers into the RequestConfig held in response before buildResponse produces the return value.
 * The connection, request and response live in fields that every call overwrites, so one instance
 * serves one request at a time. Checked exceptions leave through sneakyThrow unwrapped.
 */
package com.elvirio.mediationsdk.net;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

public abstract class HttpRequestBase {

    private static char[] encodedChars = {};
    private static long decodeKey = -3109065976488178865L;

    protected HttpURLConnection connection = null;
    protected String requestMethod = null;
    protected HttpRequestBuilder request = null;
    protected RequestConfig response = null;

    /**
     * Reads the URL, body and every callback header in the order they are sent and then calls
     * Logger.flush; it does not touch the connection.
     */
    private void prepareRequest() { // 记录请求信息
        decode('\u390f', 8, 133).intern();
        decode('\uf6f2', 1, 141).intern();
        if (request.getMethod() != null) {
            request.getMethod();
        } else {
            request.getUri();
        }
        if (request.getBody() != null) {
            decode('\0', 6, 142).intern();
            request.getBody();
        }
        if (request.getCallback() != null) {
            for (RequestHeader rh : request.getCallback().getHeaders()) {
                decode('\ufe5b', 8, 148).intern();
                rh.getName();
                decode('\uf6f2', 1, 141).intern();
                rh.getValue();
            }
        }
        Logger.flush();
    }

    // 解码内置的字符串
    private static String decode(char key, int length, int offset) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Each output char is the stored char at offset + i XORed with i times decodeKey and
            // with key, cut to 16 bits by the casts.
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeKey ^ key);
        }
        return new String(chars);
    }

    private void applyRequestHeaders() throws IOException {
        if (request.getCallback() != null) {
            for (RequestHeader rh : request.getCallback().getHeaders()) {
                connection.addRequestProperty(rh.getName(), rh.getValue());
            }
        }
        if (request.getCookieManager() != null) {
            // The cookie store is queried after the callback headers are added, so it receives
            // them among the current request properties.
            Map<String, List<String>> cookies = request.getCookieManager().get(request.getUri(), connection.getRequestProperties());
            if (cookies != null && !cookies.isEmpty()) {
                for (Map.Entry<String, List<String>> entry : cookies.entrySet()) {
                    // Entries with empty value lists are skipped so no empty header is sent; the
                    // values of one entry are joined into a single header line.
                    if (!entry.getValue().isEmpty()) {
                        String key = entry.getKey();
                        String str = TextUtils.join(decode('\u7243', 2, 55).intern(), entry.getValue());
                        connection.addRequestProperty(key, str);
                        decode('\ub236', 14, 57).intern();
                        decode('\0', 7, 71).intern();
                        Logger.flush();
                    }
                }
            }
        }
    }

    protected static byte[] readStream(InputStream in, int len) throws IOException {
        // A known length sizes the buffer exactly and -1 (unknown) starts it at 10240 bytes; for
        // example len 500 gives a 500-byte buffer that still grows if more data arrives.
        ByteArrayOutputStream out = new ByteArrayOutputStream(len == -1 ? 10240 : len);
        try {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                out.write(b, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            decode('\u74b8', 19, 78).intern();
            Logger.logFailure();
            throw e;
        } finally {
            // Closing here covers both the normal return and the rethrow above.
            if (in != null) {
                in.close();
            }
        }
    }

    private void writeBody(byte[] body) {
        try {
            // Nothing is written and output stays disabled when the body is null.
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.flush();
                out.close();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private RequestConfig execute() {
        try {
            prepareRequest();
            boolean lackMethod = !TextUtils.isEmpty(request.getMethod());
            if (lackMethod) {
                // A non-empty getMethod() string is used as the URL; getUri() is the fallback.
                connection = openConnection(new URL(request.getMethod()));
            } else if (request.getUri() != null) {
                connection = openConnection(request.getUri().toURL());
            }
            if (connection == null) throw new NullPointerException(decode('\uc842', 12, 7).intern());
            // Configuration and headers must come before writeBody and readResponse, because
            // opening the output stream or reading headers connects, after which HttpURLConnection
            // rejects changes to request properties.
            configureConnection();
            applyRequestHeaders();
            writeBody(request.getBody());
            return readResponse();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private HttpURLConnection openConnection(URL url) throws IOException {
        connection = (HttpURLConnection) url.openConnection();
        if (connection == null) throw new ConnectException(decode('\u9cca', 36, 19).intern());
        return connection;
    }

    private RequestConfig readResponse() {
        try {
            response = new RequestConfig();
            response.setUrl(connection.getURL());
            response.setPath(connection.getHeaderField(decode('\0', 8, 97).intern()));
            response.setUserAgent(connection.getHeaderField(decode('\0', 7, 105).intern()));
            AdListener lm = new AdListener();
            int i = 0;
            // Header index 0 often holds the status line with a null key, so a null key ends the
            // loop only when the value is null too.
            do {
                String field = connection.getHeaderFieldKey(i);
                String value = connection.getHeaderField(i);
                if (field != null) {
                    lm.addHeader(field, value);
                } else if (value == null) {
                    break;
                }
                i++;
            } while (true);
            response.setCallback(lm);
            // Response cookies are stored only when the request has a cookie manager, keyed by the
            // final URL from connection.getURL().
            if (request.getCookieManager() == null) return buildResponse();
            URI uri = connection.getURL().toURI();
            Map<String, List<String>> map = connection.getHeaderFields();
            if (map != null && map.size() > 0) {
                decode('\u1a92', 15, 112).intern();
                decode('\u34f2', 6, 127).intern();
                map.size();
                Logger.flush();
                request.getCookieManager().put(uri, map);
            }
            return buildResponse();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private void configureConnection() throws ProtocolException, KeyManagementException, NoSuchAlgorithmException {
        // 10,000 ms to connect and 30,000 ms to read before the connection throws a timeout.
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(30 * 1000);
        connection.setUseCaches(false);
        connection.setDoInput(request.isUseCookies());
        // The subclass hook runs last, on a connection that already has its timeouts, and before
        // any header is added.
        configureSsl();
    }

    abstract void configureSsl() throws ProtocolException, KeyManagementException, NoSuchAlgorithmException;

    public final RequestConfig get2(HttpRequestBuilder req) {
        requestMethod = decode('\ucd97', 3, 0).intern();
        this.request = req;
        return execute();
    }

    abstract RequestConfig buildResponse();

    public final RequestConfig post(HttpRequestBuilder req) {
        requestMethod = decode('\ue01e', 4, 3).intern();
        this.request = req;
        return execute();
    }

    public final RequestConfig requestWithMethod(HttpRequestBuilder request, String method) {
        this.requestMethod = method;
        this.request = request;
        return execute();
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Returning RuntimeException lets callers write throw sneakyThrow(e), so the compiler sees
        // the method end even though this line always throws.
        throw (T) thrown;
    }
}
