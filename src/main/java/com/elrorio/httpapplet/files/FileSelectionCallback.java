package com.elrorio.httpapplet.files;

import java.io.File;

/**
 * Receives the files that a folder scan finds.
 */
public interface FileSelectionCallback {

    boolean accept(File file);

    boolean addFile(File file);
}
