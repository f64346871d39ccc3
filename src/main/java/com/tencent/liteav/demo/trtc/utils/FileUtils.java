package com.tencent.liteav.demo.trtc.utils;

public class FileUtils {
    /** Bytes as upper-case hex, two digits each, no separators. */
    public static String byte2hexWithoutSpace(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
