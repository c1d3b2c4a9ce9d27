package anr.watchdog.wire;

import java.io.IOException;

/**
 * Packs and unpacks a message body.
 */
public interface Compressor {

  byte[] compress(byte[] data) throws IOException;

  byte[] decompress(byte[] data) throws IOException;
}
