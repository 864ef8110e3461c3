/*
 * Writes the listed files, in order, into a new zip file at zipPath, creating its directories
 * first.
 */
package com.ralsadex.mhs.android.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files into one zip archive, each entry under its file name.
 */
public class ZipUtils {

    public static void zip(String zipPath, List<String> files) throws IOException {
        File zipFile = new File(zipPath);
        if (zipFile.getParentFile() != null) {
            // mkdirs makes any missing parent directories. An existing archive at zipPath is
            // overwritten.
            zipFile.getParentFile().mkdirs();
        }
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            byte[] buffer = new byte[8192];
            for (String path : files) {
                File file = new File(path);
                // Entries use only the file name, so two files with the same name in different
                // folders make ZipOutputStream throw a duplicate-entry ZipException.
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int n;
                    // The loop copies through an 8 KB buffer until read returns -1.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        } finally {
            // Closing in the finally block leaves a partial archive if a file fails, and the
            // IOException reaches the caller.
            out.close();
        }
    }
}
