/*
 * Converts byte arrays to and from the GZIP format in memory. `decompress` and `compress` each
 * return a new array, or null. Both wrap a byte-array stream pair around a JDK GZIP stream and
 * copy the data through. They take the result from the output buffer inside the finally block, so
 * a failure partway can still return the bytes already written. Errors in the copy or in closing
 * are logged through LogHelper and handed to a ReportTask on a new thread instead of being thrown.
 * The static counters phase and step are shared by all methods, and each update keeps them in 0 to
 * 127 by taking a sum modulo 128.
 */
package com.elvirio.mediationsdk.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipCodec {
    /**
     * Read only by decrypt, where tableShift is subtracted from each char looked up in table.
     */
    private static int tableShift = 212;
    private static boolean failOnMissing = true;
    private static boolean tableEnabled = true;
    private static int phase = 1;
    private static int step;
    private static char[] table = {};

    /**
     * Returns null for a null or empty input; otherwise returns the inflated bytes, or those
     * inflated before an error.
     */
    public static byte[] decompress(byte[] bArr) {
        int i = phase + 69;
        step = i % 128;
        int i1 = i % 2;
        // The char comparison is true exactly when bArr is non-null.
        if ((bArr != null ? (char) '-' : 'H') == '-') {
            int i2 = step + 29;
            phase = i2 % 128;
            int i3 = i2 % 2;
            int length = bArr.length;
            if (length != 0) {
                InputStream in = null;
                ByteArrayOutputStream out = null;
                GZIPInputStream gzip = null;
                byte[] result = null;
                try {
                    in = new ByteArrayInputStream(bArr);
                    out = new ByteArrayOutputStream();
                    gzip = new GZIPInputStream(in);
                    // Data is read in 1024-byte chunks, and read returns -1 only at end of stream;
                    // each chunk is written with the count actually read, because a read can
                    // return fewer bytes than the buffer holds.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = gzip.read(buffer, 0, 1024);
                        if (read == -1) {
                            break;
                        }
                        out.write(buffer, 0, read);
                    }
                } catch (Exception e) {
                    // hand the error to a background saver
                    decrypt("").intern();
                    LogHelper.error();
                    // The exception goes to a ReportTask on a fresh thread, so the caller returns
                    // without waiting for the report.
                    new Thread(new ReportTask(e)).start();
                } finally {
                    try {
                        // The null checks cover constructors that threw before a variable was
                        // assigned; for example, GZIPInputStream reads the header in its
                        // constructor, so input without a GZIP header leaves gzip null.
                        if (gzip != null) {
                            gzip.close();
                        }
                        if (in != null) {
                            int i4 = step + 49;
                            phase = i4 % 128;
                            int i5 = i4 % 2;
                            in.close();
                            int i6 = step + 63;
                            phase = i6 % 128;
                            int i7 = i6 % 2;
                        }
                        if (out != null) {
                            // The array is copied out before flush and close, which do not change
                            // a ByteArrayOutputStream's contents.
                            result = out.toByteArray();
                            out.flush();
                            out.close();
                        }
                    } catch (Exception e) {
                        decrypt("").intern();
                        LogHelper.error();
                        new Thread(new ReportTask(e)).start();
                    }
                }
                // result stays null if closing gzip or in threw before toByteArray was reached.
                return result;
            }
        }
        return null;
    }

    // Decodes an obfuscated string through the character table.
    private static String decrypt(String str) {
        try {
            byte[] bytes = str.getBytes("");
            char[] cArr = table;
            int i = tableShift;
            if (tableEnabled) {
                int length = bytes.length;
                char[] cArr2 = new char[length];
                int c2 = 0;
                while (c2 < length) {
                    int i2 = phase + 113;
                    step = i2 % 128;
                    // An even phase+113 takes the branch at the next-but-one step, which fills
                    // cArr2 from the end of bytes backwards, offsetting each byte by 127 to index
                    // table.
                    if ((i2 % 2 == 0 ? '.' : 'c') != '.') {
                        cArr2[c2] = (char) (cArr[bytes[length * c2] >>> '\u007f'] % i);
                        c2 += 57;
                        continue;
                    }
                    cArr2[c2] = (char) (cArr[bytes[length - 1 - c2] + 127] - i);
                    c2++;
                }
                return new String(cArr2);
            }
            if (failOnMissing) {
                int i3 = step + 55;
                phase = i3 % 128;
                int i4 = i3 % 2;
                throw null;
            }
            throw null;
        } catch (Throwable t) {
            // sneakyThrow itself throws t; the outer throw only tells the compiler that this path
            // never returns normally.
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns null for a null or empty input, otherwise the GZIP encoding of the whole array.
     */
    public static byte[] compress(byte[] bArr) {
        if (bArr != null) {
            int i = step + 1;
            phase = i % 128;
            int i1 = i % 2;
            if (bArr.length != 0) {
                ByteArrayOutputStream out = null;
                GZIPOutputStream gzip = null;
                byte[] result = null;
                try {
                    out = new ByteArrayOutputStream();
                    gzip = new GZIPOutputStream(out);
                    gzip.write(bArr);
                } catch (Exception e) {
                    // hand the error to a background saver
                    decrypt("").intern();
                    LogHelper.error();
                    new Thread(new ReportTask(e)).start();
                } finally {
                    try {
                        if (gzip != null) {
                            // finish and close both run before out is read, so the array holds the
                            // full stream, including the GZIP trailer.
                            gzip.finish();
                            gzip.close();
                        }
                        if (out != null) {
                            int i2 = step + 57;
                            phase = i2 % 128;
                            int i3 = i2 % 2;
                            result = out.toByteArray();
                            out.close();
                        }
                    } catch (Exception e) {
                        decrypt("").intern();
                        LogHelper.error();
                        new Thread(new ReportTask(e)).start();
                    }
                }
                return result;
            }
        }
        return null;
    }

    /**
     * Because T is erased, the cast does nothing at runtime and t is thrown unchanged, while
     * callers need not declare checked exceptions.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;  // unsafe cast, valid at bytecode level
    }

}
