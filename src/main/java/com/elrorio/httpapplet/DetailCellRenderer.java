/*
 * Draws FileItem cells with the platform system icon for the item's file and its toString text;
 * any other value gets the default rendering.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.files.FileItem;

import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableCellRenderer;

public class DetailCellRenderer extends DefaultTableCellRenderer {
    FileSystemView fileSystemView = FileSystemView.getFileSystemView();

    public void setValue(Object value) {
        if (!(value instanceof FileItem)) {
            super.setValue(value);
            return;
        }
        FileItem item = (FileItem) value;

        setIcon(fileSystemView.getSystemIcon(item.getFile()));
        setText(item.toString());
    }
}
