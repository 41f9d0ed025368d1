/*
 * Wraps a list of files for drag and drop and offers it only in the javaFileListFlavor. Any other
 * flavor makes getTransferData throw UnsupportedFlavorException, and the list is handed back as
 * the same object it was built with.
 */
package com.elrorio.httpapplet;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.List;

/**
 * Files dragged from the file table or the folder tree.
 */
class FileListTransferable implements Transferable {
    final List files;

    FileListTransferable(List files) {
        this.files = files;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{DataFlavor.javaFileListFlavor};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.javaFileListFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return files;
    }
}
