/*
 * Writes text to a file and reads a file back as lines, both in GBK. I/O errors are printed and
 * turned into a null path or an empty list rather than thrown. writeFile first creates the
 * directory and file through ensureFile, then overwrites the file's contents.
 */
package com.nd.hilauncherdev.myphone.myring.util;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public final class FileUtil {
    /**
     * Writes the text in GBK to the file and returns its path, or null on an I/O error.
     */
    public static String writeFile(String text, String dir, String fileName) {
        // Directory and name are joined as is, so dir must end with a separator, e.g.
        // "/sdcard/a/" + "b.txt".
        ensureFile(dir, fileName);
        OutputStream outputStream = null;
        try {
            try {
                File file = new File(dir + fileName);
                // FileOutputStream truncates any existing content, so the file ends up holding
                // only this text.
                outputStream = new FileOutputStream(file);
                // A null text leaves the file empty, and the path is still returned.
                if (text != null) {
                    outputStream.write(text.getBytes("GBK"));
                }
            } finally {
                closeQuietly(outputStream);
            }
            return dir + fileName;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns every line of the file decoded as GBK, or an empty list if opening or reading fails,
     * so a caller cannot tell a missing file from an empty one.
     */
    public static List readLines(File file) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            return readLines(new InputStreamReader(inputStream, "GBK"));
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList();
        } finally {
            // If the file failed to open, inputStream is null; closeQuietly then throws
            // NullPointerException inside its own try, and the exception is swallowed.
            closeQuietly(inputStream);
        }
    }

    /**
     * BufferedReader.readLine splits on \n, \r or \r\n and drops the terminators, so "a\r\nb"
     * gives ["a", "b"].
     */
    private static List readLines(Reader reader) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(reader);
        List arrayList = new ArrayList();
        for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
            arrayList.add(readLine);
        }
        return arrayList;
    }

    /**
     * Swallows every exception from close, a null argument's NullPointerException included.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception e) {
        }
    }

    /**
     * Always returns true: failures of mkdirs and createNewFile are ignored, and they show up
     * later when FileOutputStream cannot open the path and writeFile returns null.
     */
    private static boolean ensureFile(String dir, String fileName) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(dir + fileName);
        if (!file2.exists()) {
            try {
                file2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
