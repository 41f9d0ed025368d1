package com.elrorio.httpapplet.files;

import java.io.File;

/**
 * A row of the file table; the parent entry is the ".." row.
 */
public class VirtualFile extends File {

    private boolean parentEntry;

    /**
     * Creates an ordinary row; only the two-argument constructor can mark the parent entry.
     */
    public VirtualFile(String path) {
        this(path, false);
    }

    /**
     * The flag is not part of File's equals or hashCode, so a parent entry equals a plain file
     * with the same path.
     */
    public VirtualFile(String path, boolean parentEntry) {
        super(path);
        this.parentEntry = parentEntry;
    }

    public boolean isParentEntry() {
        return parentEntry;
    }
}
