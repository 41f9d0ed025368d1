/*
 * Clears the file table, shows the wait cursor while the table model opens the selected
 * DirectoryNode on this background thread, then restores the default cursor.
 */
package com.elrorio.httpapplet;

import java.awt.Cursor;

class FolderLoadThread extends Thread {
    final DirectoryNode folder;
    final TreeSelectionHandler owner;

    FolderLoadThread(TreeSelectionHandler owner, DirectoryNode folder) {
        this.owner = owner;
        this.folder = folder;
    }

    public void run() {
        HttpApplet.getFileTableModel(owner.applet).setRows(null);
        owner.applet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        HttpApplet.getFileTableModel(owner.applet).openSelected(folder);
        owner.applet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
