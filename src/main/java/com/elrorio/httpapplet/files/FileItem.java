/*
 * Wraps a File as a table row, taking directory status and type text from the file itself and
 * showing its name, with a separate flag that marks the row leading to the parent folder.
 */
package com.elrorio.httpapplet.files;

import com.elrorio.httpapplet.FileUtils;

import java.io.File;

/**
 * A file as shown in the tables.
 */
public class FileItem {

    private File file;
    /**
     * Stays false until setParentLink is called.
     */
    private boolean parentLink;

    public FileItem(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public String getType() {
        return FileUtils.getDescription(file);
    }

    public void setParentLink(boolean parentLink) {
        this.parentLink = parentLink;
    }

    public boolean isParentLink() {
        return parentLink;
    }

    public String toString() {
        return file.getName();
    }
}
