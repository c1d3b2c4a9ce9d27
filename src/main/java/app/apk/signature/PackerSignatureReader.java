/*
 * Extracts a text payload from one block of the APK signing block and parses it into key/value
 * pairs. The calls chain from findChannel through findValue, readPairs, readString and readPayload
 * down to readSignatureBlock, and each stage returns null when the stage below yields null or
 * empty data.
 */
package app.apk.signature;

import app.apk.packer.block.reader.ApkSigningBlockReader;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PackerSignatureReader {
    public static byte[] readPayload(File apkFile, int blockId) throws IOException {
        return readSignatureBlock(apkFile, blockId);
    }

    // 块格式: 魔数 + 长度 + 数据 + 长度
    static byte[] readSignatureBlock(File apkFile, int blockId) throws IOException {
        ByteBuffer signatureBlock = ApkSigningBlockReader.findBlock(apkFile, blockId);
        if (signatureBlock == null) {
            return null;
        }
        byte[] magicBytes = "Packer Ng Sig V2".getBytes("UTF-8");
        byte[] actualMagicBytes = new byte[magicBytes.length];
        // Reads as many bytes as the magic has, starting at the buffer's current position; a
        // mismatch means the block uses another format.
        signatureBlock.get(actualMagicBytes);
        if (!Arrays.equals(magicBytes, actualMagicBytes)) {
            return null;
        }
        int signatureLength = signatureBlock.getInt();
        if (signatureLength <= 0) {
            return null;
        }
        byte[] signature = new byte[signatureLength];
        signatureBlock.get(signature);
        // The trailing length must repeat the leading one, for example 12 then 12; any difference
        // rejects the payload as malformed.
        int signatureLength2 = signatureBlock.getInt();
        if (signatureLength2 != signatureLength) {
            return null;
        }
        return signature;
    }

    public static String readString(File file, int blockId) throws IOException {
        byte[] marketData = readPayload(file, blockId);
        if (marketData == null || marketData.length == 0) {
            return null;
        }
        return new String(marketData, "UTF-8");
    }

    public static Map<String, String> readPairs(File file, int blockId) throws IOException {
        String marketContent = readString(file, blockId);
        if (marketContent == null || marketContent.length() == 0) {
            return null;
        }
        return parseMap(marketContent);
    }

    static String findValue(File file, String key, int id) throws IOException {
        Map<String, String> data = readPairs(file, id);
        if (data == null || data.isEmpty()) {
            return null;
        }
        return data.get(key);
    }

    public static String findChannel(File file) throws IOException {
        // Looks up the CHANNEL key inside the block with this fixed id.
        return findValue(file, "CHANNEL",0x7A786B21);
    }

    public static Map<String, String> parseMap(String data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        // Pairs are split on one separator character and key from value on another; a pair that
        // doesn't split into exactly two parts is skipped, and a later duplicate key overwrites
        // the earlier one.
        String[] pairs = data.split("\u2219");
        for (String pair : pairs) {
            String[] keyValue = pair.split("\u2218");
            if (keyValue.length == 2) {
                map.put(keyValue[0], keyValue[1]);
            }
        }
        return map;
    }

}
