/*
 * Checks that ChannelReader finds the channel in an APK signing block of the APK that the app's
 * sourceDir points to. Four files are tried: a block with the expected pair id, a block with
 * another id, a plain zip and a missing file. withSigningBlock builds each signed APK by inserting
 * a block before the central directory of a small zip and moving the end record's offset to match.
 */
package app.apk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsTheChannelFromTheApkSigningBlockOfTheInstalledApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] zip = zip();
        // The pairs string holds two entries, and the reader must return the CHANNEL entry's
        // value, google.
        app.getApplicationInfo().sourceDir = write("signed.apk", withSigningBlock(zip, 0x7A786B21,
                "CHANNEL\u2218google\u2219OTHER\u2218x")).getPath();
        assertEquals("google", ChannelReader.getChannel(app));

        // The same payload under another pair id, and a zip with no block at all, both give null.
        app.getApplicationInfo().sourceDir = write("other-id.apk", withSigningBlock(zip, 0x1234,
                "CHANNEL\u2218google")).getPath();
        assertNull(ChannelReader.getChannel(app));
        app.getApplicationInfo().sourceDir = write("plain.apk", zip).getPath();
        assertNull(ChannelReader.getChannel(app));
        // A file that does not exist gives an empty string rather than null.
        app.getApplicationInfo().sourceDir = new File(folder.getRoot(), "missing.apk").getPath();
        assertEquals("", ChannelReader.getChannel(app));
    }

    private File write(String name, byte[] bytes) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static byte[] zip() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** Puts a signing block with one pair (a packer payload) before the central directory. */
    private static byte[] withSigningBlock(byte[] zip, int id, String pairs) {
        ByteBuffer in = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // With no zip comment, the end of central directory record is the last 22 bytes, and the
        // central directory offset is stored 16 bytes into it.
        int eocd = zip.length - 22;
        int centralDir = in.getInt(eocd + 16);
        byte[] data = pairs.getBytes(StandardCharsets.UTF_8);
        byte[] magic = "Packer Ng Sig V2".getBytes(StandardCharsets.UTF_8);
        ByteBuffer value = ByteBuffer.allocate(magic.length + 8 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        value.put(magic).putInt(data.length).put(data).putInt(data.length);
        // The size field counts everything after itself: pair length 8, id 4, the value, trailing
        // size 8 and magic 16. For the first file the UTF-8 data is 28 bytes, so the value is
        // 16+8+28 = 52, blockSize is 88, and the block is 96 bytes with its leading size.
        int blockSize = 8 + 4 + value.capacity() + 24;
        ByteBuffer block = ByteBuffer.allocate(blockSize + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(blockSize).putLong(4 + value.capacity()).putInt(id).put(value.array())
                .putLong(blockSize).put("APK Sig Block 42".getBytes(StandardCharsets.UTF_8));
        ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        out.put(zip, 0, centralDir).put(block.array()).put(zip, centralDir, zip.length - centralDir);
        // The inserted block shifts both the central directory and the end record by
        // block.capacity(). The end record, now at its shifted place, therefore gets the new
        // central directory offset.
        out.putInt(eocd + block.capacity() + 16, centralDir + block.capacity());
        return out.array();
    }
}
