/*
 * Small file helpers. readFileToString reads a whole file with the platform default charset and
 * returns null if the file is absent or unreadable. writeStringToFile creates missing parent
 * directories and the file before writing. saveBitmapToFile writes a JPEG and returns its absolute
 * path, or "" on failure, and copyFile copies bytes and can delete the source. Most failures are
 * printed and turned into null, false or "" rather than thrown; only copyFile declares
 * IOException.
 */
package com.meltara.speech.util2;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static String readFileToString(File file) {
        byte[] bytes = null;

        if (file.exists()) {
            try {
                // Reads in 512 KiB chunks into an in-memory stream, so the whole file ends up in
                // memory.
                InputStream is = new BufferedInputStream(new FileInputStream(file), 512 * 1024);
                ByteArrayOutputStream os = null;

                try {
                    os = new ByteArrayOutputStream();

                    byte[] buffer = new byte[512 * 1024];

                    int len;

                    while ((len = is.read(buffer, 0, 512 * 1024)) != -1) {
                        os.write(buffer, 0, len);
                    }

                    bytes = os.toByteArray();

                } catch (IOException e) {
                    bytes = null;
                } finally {
                    closeQuietly(is);
                    closeQuietly(os);
                }
            } catch (FileNotFoundException e) {
                bytes = null;
            }
        }

        if (bytes != null) {
            // Decoded with the platform default charset. An empty existing file yields "" rather
            // than null.
            return new String(bytes);
        }

        return null;
    }

    public static boolean writeStringToFile(File file, String content, boolean append) {
        if (file == null || content == null) return false;

        boolean isFileExists;
        // An existing path is accepted only if it is a regular file, so a directory there makes
        // the write fail. A new path needs its parent to exist as a directory or be created by
        // mkdirs, and then the file must be created. A bare name with no parent is rejected.
        if (file.exists()) {
            isFileExists = file.isFile();
        } else {
            File parentFile = file.getParentFile();
            isFileExists = parentFile != null
                    && (parentFile.exists() ? parentFile.isDirectory() : parentFile.mkdirs())
                    && createNewFile(file);
        }

        if (!isFileExists) {
            Log.e("FileIOUtils", "create file <" + file + "> failed.");
            return false;
        }

        BufferedWriter bw = null;
        try {
            // With append false the file is truncated first. FileWriter encodes with the platform
            // default charset.
            bw = new BufferedWriter(new FileWriter(file, append));
            bw.write(content);
            return true;
        } catch (IOException e1) {
            e1.printStackTrace();
            return false;
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    private static boolean createNewFile(final File file) {
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String saveBitmapToFile(Bitmap bitmap, File file) {
        String path = "";
        try {
            // Any old file is deleted and recreated so the JPEG, written at quality 100, replaces
            // its content.
            if(file.exists()){
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // The path is set only after compress, flush and close all succeed. Any exception
            // leaves it as "".
            path = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }


    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void copyFile(String fromFile, String toFile, boolean rootInvoke) throws IOException{
        File f1 = new File(fromFile);
        File f2 = new File(toFile);
        // 如果不存在就新建一个
        if (!f2.exists()) {
            // A new destination is created if missing. An existing one is truncated, because the
            // output stream is opened without append.
            f2.createNewFile();
        }
        FileInputStream fis = new FileInputStream(f1);
        FileOutputStream fos = new FileOutputStream(f2);
        int len = -1;
        byte[] input = new byte[1024];
        while ((len = fis.read(input)) != -1) {
            fos.write(input, 0, len);
        }
        fos.flush();
        closeQuietly(fis);
        closeQuietly(fos);
        // When rootInvoke is true, the source is deleted after the copy, which turns the copy into
        // a move. The result of delete is ignored.
        if (rootInvoke) {
            f1.delete();
        }
    }

}
