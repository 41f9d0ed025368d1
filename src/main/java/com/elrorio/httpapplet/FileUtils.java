/*
 * Static helpers for the upload list and the file tables: two folder scans, a size parser, size
 * and date formatters, and type and extension lookups.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.files.FileSelectionCallback;
import com.elrorio.httpapplet.filter.FileSelector;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.filechooser.FileSystemView;

/**
 * File helpers: folder scans, the size and date texts of the tables.
 */
public class FileUtils {

    /* Scans the folder in the background, adding what the selector accepts to the upload list */
    public static void startScan(File dir, FileCallback list, FileSelector selector) {
        // Starts a FileWorkerThread and records it in the list's scans so that
        // FileCallback.isRunning can see it; this overload returns before the scan finishes.
        FileWorkerThread worker = new FileWorkerThread(dir, list, selector);
        list.scans.add(worker);
        worker.start();
    }

    /* Walks the folder and its sub-folders, handing each accepted file to the callback */
    public static void startScan(File dir, FileSelectionCallback callback, FileSelector selector) {
        // listFiles returns null for a path that is not a folder or on an I/O error, and the loop
        // guard treats that as empty. Only entries that pass the ExtensionFileFilter are visited,
        // so a folder it rejects is never descended into.
        File[] files = dir.listFiles(new ExtensionFileFilter(selector));
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                // The recursion walks the whole subtree on the caller's thread before returning.
                startScan(files[i], callback, selector);
            } else if (callback.accept(files[i])) {
                callback.addFile(files[i]);
            }
        }
    }

    public static boolean processFile(File file, FileSelector selector) {
        return selector.accept(file);
    }

    /* Reads "10MB", "512K" or "1024"; -1 when the text is no size */
    public static long parseSize(String text) {
        if (text == null) {
            return -1;
        }
        // Worked example: " 512kb " becomes "512KB", loses the B, sees K and sets the factor to
        // 1024, drops the K and returns 524288. "1024" keeps a factor of 1, and a lone "B" leaves
        // an empty text, which gives -1.
        String size = text.trim().toUpperCase();
        long factor = 1;
        if (size.endsWith("B")) {
            size = size.substring(0, size.length() - 1);
        }
        if (size.endsWith("K")) {
            factor = 1024;
        } else if (size.endsWith("M")) {
            factor = 1024 * 1024;
        } else if (size.endsWith("G")) {
            factor = 1024 * 1024 * 1024;
        }
        if (factor > 1) {
            size = size.substring(0, size.length() - 1);
        }
        try {
            return Long.parseLong(size.trim()) * factor;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String formatSize(File file) {
        return file.isDirectory() ? "" : formatSize(file.length());
    }

    /**
     * Counts below 1024 are exact. Below 1 MB the kilobytes are rounded up, so 1025 bytes shows as
     * "2 KB". Above that, megabytes are cut to one decimal, so 1572864 bytes gives 15 / 10.0,
     * which is "1.5 MB".
     */
    static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        if (size < 1024 * 1024) {
            return (size + 1023) / 1024 + " KB";
        }
        return (size * 10 / (1024 * 1024)) / 10.0 + " MB";
    }

    public static String formatDate(File file, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(file.lastModified()));
    }

    /**
     * Falls back to the upper-cased extension when the platform gives no description, so
     * "photo.jpg" becomes "JPG"; folders then get an empty text.
     */
    public static String getDescription(File file) {
        String description = FileSystemView.getFileSystemView().getSystemTypeDescription(file);
        if (description == null) {
            description = file.isDirectory() ? "" : getExtension(file.getName()).toUpperCase();
        }
        return description;
    }

    /**
     * Returns the text after the last dot in lower case, so "archive.tar.GZ" gives "gz". A name
     * with no dot, or one ending in a dot, gives an empty text.
     */
    public static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }
}
