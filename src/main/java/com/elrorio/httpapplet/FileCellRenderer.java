package com.elrorio.httpapplet;

import com.elrorio.httpapplet.files.FileItem;

import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableCellRenderer;

public class FileCellRenderer extends DefaultTableCellRenderer {
    FileSystemView fileSystemView = FileSystemView.getFileSystemView();
    private static final String NO_ICON_TEXT = decode("\u002f\u0007");

    public void setValue(Object value) {
        if (!(value instanceof FileItem)) {
            super.setValue(value);
            return;
        }
        FileItem item = (FileItem) value;
        if(item.isParentLink()){
            setIcon(null);
            setText(NO_ICON_TEXT);
        } else {
            setIcon(fileSystemView.getSystemIcon(item.getFile()));
            setText(item.toString());
        }
    }

    private static String decode(String s) {
        char[] data = s.toCharArray();
        for (int i = 0; i < data.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 76;
            }
            data[i] = (char) (data[i] ^ key);
        }
        return new String(data).intern();
    }
}
