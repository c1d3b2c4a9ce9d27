/*
 * Reads the distribution channel from the installed package file through the signature-block
 * reader, and the lenient entry point turns any failure into an empty string.
 */
package app.apk.channel;

import android.content.Context;

import app.apk.signature.PackerSignatureReader;

import java.io.File;
import java.io.IOException;

public final class ChannelReader  {

    public static String getChannel(Context context) {
        try {
            return readChannel(context);
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * 从安装包中读取渠道, 会访问文件系统.
     */
    public synchronized static String readChannel(Context context) throws IOException {
        // sourceDir is the path of the installed package file.
        return PackerSignatureReader.findChannel(new File(context.getApplicationInfo().sourceDir));
    }
}
