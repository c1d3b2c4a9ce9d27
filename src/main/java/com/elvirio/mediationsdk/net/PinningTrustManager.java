/*
 * Checks server certificate chains by pinning. The public key of each certificate is hashed and
 * Base64-encoded, and the chain passes only if one hash is in the pinned list and the platform's
 * default trust manager also accepts the chain. On a pin miss it sets a flag in DeviceInfoMap,
 * schedules a ReportTask and throws. Client checks and the issuer list are unsupported. Every text
 * value comes from decodeString, which reads slices of a static char table.
 */
package com.elvirio.mediationsdk.net;

import android.util.Base64;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class PinningTrustManager implements X509TrustManager {

    /**
     * Three pinned hashes, each 44 chars long and read from consecutive offsets of the table; they
     * are matched against publicKeyHash output by exact string equality.
     */
    private final List<String> pinnedHashes = Arrays.asList(
            decodeString(44, 0, '\u5f9e').intern(),
            decodeString(44, 44, '\uf0aa').intern(),
            decodeString(44, 88, '\uc57f').intern());

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // An empty chain fails with an unchecked exception rather than a CertificateException.
        if (chain.length == 0) {
            throw new IllegalArgumentException(decodeString(37, 132, '\u2dde').intern());
        }

        boolean certMatches = false;
        // The loop stops at the first certificate whose key hash is pinned, and that certificate
        // may sit anywhere in the chain.
        for (X509Certificate certificate : chain) {
            third = (fifth + 39) % 128;
            String hash = publicKeyHash(certificate);
            decodeString(13, 169, '\u6bf0').intern();
            DebugLog.log();
            if (pinnedHashes.contains(hash)) {
                decodeString(17, 182, '\0').intern();
                DebugLog.log();
                certMatches = true;
                break;
            }
        }

        if (!certMatches) {
            DeviceInfoMap.getInstance().put(decodeString(3, 199, '\0').intern(), 1);
            final ReportTask reportTask2 = new ReportTask();
            // nextInt(50) yields 0 to 49, so the report runs between 10 and 59 seconds after the
            // failure.
            TaskExecutor2.getInstance().schedule(reportTask2, new Random().nextInt(50) + 10, TimeUnit.SECONDS);
            throw new CertificateException(decodeString(17, 202, '\0').intern());
        }
        // A pin match alone proves nothing: the chain must also pass the system's own checks.
        TrustManagerFactory factory;
        try {
            factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the platform's default trusted roots.
            factory.init((KeyStore) null);
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException(e);
        }
        ((X509TrustManager) factory.getTrustManagers()[0]).checkServerTrusted(chain, authType);
        fifth = (third + 121) % 128;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // Wraps the pinned list's own toString between two strings from the table.
        String text = decodeString(33, 219, '\u4742').intern() + pinnedHashes.toString()
                + decodeString(1, 252, '\0').intern();
        fifth = (third + 83) % 128;
        return text;
    }

    /**
     * Hashes the encoded public key rather than the whole certificate, so a reissued certificate
     * with the same key still matches. The Base64 text is trimmed because Base64.DEFAULT adds a
     * trailing newline.
     */
    private static String publicKeyHash(Certificate certificate) {
        int round = third + 13;
        fifth = round % 128;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(decodeString(7, 253, '\0').intern());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(decodeString(19, 260, '\0').intern());
        }
        md.reset();
        String hash = Base64.encodeToString(md.digest(certificate.getPublicKey().getEncoded()), Base64.DEFAULT).trim();
        int check = fifth + 27;
        third = check % 128;
        return hash;
    }

    // encoded string table read by decodeString
    private static char[] fourth = new char[]{};

    // counters that steer the branches above
    private static int third = 1;
    private static int fifth;
    private static long sixth = -2771954853684317657L;

    /**
     * Builds len chars from the table starting at off, XORing each one with i times sixth, cut to
     * its low 16 bits, and with key. The callers' offset ranges run back to back without
     * overlapping.
     */
    private static String decodeString(int len, int off, char key) {
        third = (fifth + 55) % 128;
        char[] chars = new char[len];
        int i = 0;
        while (i < len) {
            chars[i] = (char) (fourth[off + i] ^ i * sixth ^ key);
            i++;
            third = (fifth + 55) % 128;
        }
        return new String(chars);
    }
}
