/*
 * Stand-in for Walle's WalleChannelReader (the library is not served): reads the channel info that
 * Walle writes into the installed APK's signing block (a JSON object under the block id
 * 0x71777777) and returns the value under the given key, or null when the APK has no such block
 * or key.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final String SIGNING_BLOCK_MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    public static String get(Context context, String key) {
        try {
            String channelInfo = readChannelBlock(context.getApplicationInfo().sourceDir);
            if (channelInfo == null) {
                return null;
            }
            JSONObject json = new JSONObject(channelInfo);
            return json.has(key) ? json.getString(key) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(String apkPath) throws IOException {
        if (apkPath == null) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            // End of central directory: searched backwards over the longest possible comment.
            long length = apk.length();
            int tail = (int) Math.min(length, 22 + 0xFFFF);
            ByteBuffer end = read(apk, length - tail, tail);
            long centralDirectory = -1;
            for (int i = tail - 22; i >= 0; i--) {
                if (end.getInt(i) == EOCD_SIGNATURE) {
                    centralDirectory = end.getInt(i + 16) & 0xFFFFFFFFL;
                    break;
                }
            }
            if (centralDirectory < 24) {
                return null;
            }
            // The signing block ends just before the central directory with its size and magic.
            ByteBuffer footer = read(apk, centralDirectory - 24, 24);
            byte[] magic = new byte[16];
            footer.position(8);
            footer.get(magic);
            if (!SIGNING_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = footer.getLong(0);
            long pairsStart = centralDirectory - blockSize;
            int pairsLength = (int) (blockSize - 24);
            if (pairsStart < 0 || pairsLength < 0) {
                return null;
            }
            ByteBuffer pairs = read(apk, pairsStart, pairsLength);
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int id = pairs.getInt();
                int valueLength = (int) (pairLength - 4);
                if (valueLength < 0 || valueLength > pairs.remaining()) {
                    return null;
                }
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + valueLength);
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
