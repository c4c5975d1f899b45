/*
 * Hashes UTF-8 strings or whole files with MD5 and renders the digest as 32 lowercase hex
 * characters. key prefixes a save path's hash, so each path maps to one fixed-length preference
 * key.
 */
package com.meltara.speech.util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The download store's keys and checksums: MD5 in hex. */
public class DownloadKeys {

    public static String md5(String text) {
        return hex(digest().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String md5(File file) throws IOException {
        MessageDigest digest = digest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks so a large file is never held in memory at once. The
            // end-of-stream value -1 stops the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
        }
        return hex(digest.digest());
    }

    /** The preference key under which a save path's download id is kept. */
    public static String key(String savePath) {
        return "download_id_" + md5(savePath);
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected. Rethrowing
            // unchecked keeps callers free of the checked exception.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            // %02x pads each byte to two digits and treats it as unsigned: 0x0a gives "0a" and the
            // byte -1 gives "ff".
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }
}
