package app.push.util;

import java.io.ByteArrayOutputStream;

/**
 * In-memory bytes under a Protocol: reads come from the array given to reset, writes collect in
 * an output buffer.
 */
public class ByteArrayBuffer {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private byte[] in = new byte[0];

    private int pos;

    public void reset(byte[] bytes) {
        in = bytes;
        pos = 0;
    }

    public byte[] read(int n) throws ThriftException {
        if (n > in.length - pos) {
            throw new ThriftException("Cannot read " + n + " bytes at " + pos + " of " + in.length);
        }
        byte[] bytes = new byte[n];
        System.arraycopy(in, pos, bytes, 0, n);
        pos += n;
        return bytes;
    }

    public void write(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    public void clear() {
        out.reset();
    }
}
