/*
 * Static helpers that read a file into a String and replace a file's content with a string,
 * wrapping java.nio and FileOutputStream.
 */
package com.ralsadex.mhs.android.logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Reads and writes whole text files (UTF-8 unless a charset is named).
 */
public class FileUtils {

    /** The file's text, or null when it cannot be read. */
    public static String readText(String path) {
        return readText(path, "UTF-8");
    }

    public static String readText(String path, String charset) {
        try {
            // Any IOException gives null, including a missing file, and so does an unknown charset
            // name, because UnsupportedEncodingException is an IOException.
            return new String(Files.readAllBytes(new File(path).toPath()), charset);
        } catch (IOException e) {
            return null;
        }
    }

    /** Replaces the file's content with data. */
    public static void writeString(String path, String data) throws IOException {
        // FileOutputStream truncates an existing file and throws if the parent directory is
        // missing. The stream is closed in the finally block even when the write fails.
        OutputStream out = new FileOutputStream(path);
        try {
            out.write(data.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
