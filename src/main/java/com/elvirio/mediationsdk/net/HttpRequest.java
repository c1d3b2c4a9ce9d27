/*
 * Configures the HttpURLConnection held by the HttpRequestBase parent and turns its reply into the
 * parent's response object. configureSsl sets the method and redirect policy. Unless
 * disableSslCheck was called first, it also installs an SSLContext built on PinningTrustManager
 * for URLs and hosts that match strings produced by decryptString. buildResponse then reads the
 * status, message, content type and body, and skips the body for large or matching content. The
 * static stateCounter and stateFlag are shared by every instance and by decryptString, which both
 * reads and updates them.
 */
package com.elvirio.mediationsdk.net;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public final class HttpRequest extends HttpRequestBase {
    private static int stateCounter = 0;
    private static int charBase = -1829518846;
    private static int stateFlag = 1;
    private static int decodeOffset = -1053312967;
    private static int decodeShift = 2;
    /**
     * Read only by decryptString at decodeOffset plus the caller's offset, so an offset of
     * 1053312972 lands at table index 5.
     */
    private static byte[] encodedTable = new byte[]{3, -11, -18, -14, -2, 11, 12, 26, 67, -43, 7, 19, 10, 18, 3, 30, 17, 65, 5, 89, 82, 16, 120, 92, 77, 37, 107, -119, 125, -127, 109, -115, -80, 68, 122, -126, 114, -124, 126, 109, -66, 70, 119, 118, 121, -118, 114, -119, -81, 70, 114, 116, -61, 61, 123, -126, 113, -113, 122, 118, 121, 120, 124, -117};
    /**
     * Checked only in configureSsl; once disableSslCheck clears it, it stays false for this
     * instance, because nothing sets it back.
     */
    private boolean sslCheckEnabled = true;

    // Decodes a string from encodedTable, advancing the shared state counters on the way.
    private static String decryptString(int startValue, int offset, short baseKey, int length) {
        StringBuilder decryptedString = new StringBuilder();
        int shift = decodeShift;
        // The character count is length plus decodeShift. A length of -3 gives -1, which makes the
        // count come from the table byte at the offset, while a length of 34 gives 36 characters
        // directly.
        int charCount = length + shift;
        boolean fromTable;
        if (charCount != -1) {
            fromTable = false;
        } else {
            int counter = stateCounter + 111;
            stateFlag = counter % 128;
            fromTable = true;
        }
        if (fromTable) {
            if (encodedTable == null) {
                throw null;
            }
            // The count is the table byte plus decodeShift, cast back to byte so it stays within
            // the signed byte range.
            charCount = (byte) (encodedTable[decodeOffset + offset] + shift);
        }
        if (charCount > 0) {
            // Table bytes are read backwards: index starts at the last slot needed and drops by
            // one on each pass of the loop.
            int index = offset + charCount - 2 + decodeOffset;
            if (fromTable) {
                int counter = stateCounter + 103;
                stateFlag = counter % 128;
                if (counter % 2 != 0) {
                    index += 1;
                }
            }
            // The first character is startValue plus charBase alone. Each later character adds a
            // table byte plus baseKey to the previous character, so every character depends on all
            // the ones before it.
            char decodedChar = (char) (startValue + charBase);
            decryptedString.append(decodedChar);
            int counter = 1;
            while (counter < charCount) {
                int state = stateFlag + 27;
                stateCounter = state % 128;
                if (encodedTable == null) {
                    throw null;
                }
                decodedChar += (byte) (encodedTable[index] + baseKey);
                stateFlag = (stateCounter + 49) % 128;
                decryptedString.append(decodedChar);
                counter++;
                index--;
            }
        }
        return decryptedString.toString();
    }

    public HttpRequest() {
    }

    /**
     * Must run before the connection connects, because setRequestMethod and setSSLSocketFactory
     * only take effect before that. An empty requestMethod leaves the connection's default method
     * in place.
     */
    @Override
    final void configureSsl() throws KeyManagementException, NoSuchAlgorithmException, ProtocolException {
        int counter = stateFlag + 19;
        stateCounter = counter % 128;
        HttpURLConnection connection = this.connection;
        if (!TextUtils.isEmpty(this.requestMethod)) {
            counter = stateCounter + 121;
            stateFlag = counter % 128;
            connection.setRequestMethod(this.requestMethod);
        }
        connection.setInstanceFollowRedirects(this.request.isFollowRedirects());
        if (this.sslCheckEnabled) {
            counter = stateFlag + 23;
            stateCounter = counter % 128;
            // Both branches test the URL against a decoded prefix; the parity of the shared
            // counter picks which set of decode arguments is used.
            boolean matchesPrefix = counter % 2 != 0 ? this.connection.getURL().toString().startsWith(decryptString(1829518950, 1053312967, (short) 124, 34).intern()) : this.connection.getURL().toString().startsWith(decryptString(1829518950, 1053312967, (short) 14, -3).intern());
            if (matchesPrefix) {
                // The cast assumes that any URL matching the prefix was opened as an
                // HttpsURLConnection.
                HttpsURLConnection conn = (HttpsURLConnection) this.connection;
                if (conn.getURL().getHost().endsWith(decryptString(1829518892, 1053312972, (short) -14, -3).intern())) {
                    // Only hosts ending in the decoded suffix get the custom socket factory; every
                    // other host keeps the platform default.
                    TrustManager[] trustManagers = new TrustManager[]{new PinningTrustManager()};
                    SSLContext context = SSLContext.getInstance(decryptString(1829518930, 1053312985, (short) -85, -3).intern());
                    context.init(null, trustManagers, new SecureRandom());
                    conn.setSSLSocketFactory(context.getSocketFactory());
                }
            }
        }
    }

    /**
     * Copies the response code into setPort and the message into setHost. Any exception, checked
     * or not, leaves through rethrow, which skips the disconnect call.
     */
    @Override
    final HttpResponse buildResponse() {
        try {
            HttpURLConnection connection = this.connection;
            this.response.setPort(connection.getResponseCode());
            this.response.setHost(connection.getResponseMessage());
            String contentType = connection.getContentType();
            int contentLength = connection.getContentLength();
            boolean matchesType;
            if (!TextUtils.isEmpty(contentType)) {
                int counter = stateCounter + 61;
                stateFlag = counter % 128;
                matchesType = contentType.startsWith(decryptString(1829518943, 1053312992, (short) -124, -3).intern());
            } else {
                matchesType = false;
            }
            // Bodies of 1048576 bytes or more, or with a content type starting with the decoded
            // prefix, are not read, and enable() is called instead. An unknown length of -1 passes
            // this test, so that body is read.
            if (contentLength < 1048576) {
                int counter = stateCounter + 65;
                stateFlag = counter % 128;
                if (!matchesType) {
                    counter = stateFlag + 19;
                    stateCounter = counter % 128;
                    InputStream inputStream;
                    try {
                        if (counter % 2 != 0) {
                            connection.getInputStream();
                            throw null;
                        }
                        inputStream = connection.getInputStream();
                    } catch (IOException e) {
                        inputStream = connection.getErrorStream();
                    }
                    if (inputStream != null) {
                        counter = stateCounter + 47;
                        stateFlag = counter % 128;
                        this.response.setToken(contentType);
                        this.response.setBody(readStream(inputStream, contentLength));
                    }
                } else {
                    this.response.enable();
                }
            } else {
                this.response.enable();
            }
            connection.disconnect();
            return this.response;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Returns this so the call can be chained, and must run before configureSsl for the custom SSL
     * setup to be skipped.
     */
    public final HttpRequest disableSslCheck() {
        int counter = stateFlag + 23;
        stateCounter = counter % 128;
        sslCheckEnabled = false;
        stateFlag = (stateCounter + 37) % 128;
        return this;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
