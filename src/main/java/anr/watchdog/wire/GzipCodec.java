/*
 * Gzip-compresses and restores whole byte arrays in memory for the Compressor interface.
 */
package anr.watchdog.wire;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipCodec implements Compressor {
  @Override
  public final byte[] compress(byte[] data) throws IOException {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
    gzipOutputStream.write(data);
    // finish writes the gzip trailer, so the array is copied out only after it.
    gzipOutputStream.finish();
    gzipOutputStream.close();
    byte[] outputByte = outputStream.toByteArray();
    outputStream.close();
    return outputByte;
  }

  @Override
  public final byte[] decompress(byte[] data) throws IOException {
    ByteArrayInputStream in = new ByteArrayInputStream(data);
    // The constructor reads the gzip header, so empty or non-gzip input throws IOException here,
    // before the try.
    GZIPInputStream gzipInputStream = new GZIPInputStream(in);
    try {
      byte[] buffer = new byte[1024];
      int offset;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // Reads 1024-byte chunks until read returns -1.
      while ((offset = gzipInputStream.read(buffer, 0, buffer.length)) != -1) {
        out.write(buffer, 0, offset);
      }
      byte[] outputByte = out.toByteArray();
      out.flush();
      out.close();
      return outputByte;
    } finally {
      gzipInputStream.close();
      in.close();
    }
  }
}
