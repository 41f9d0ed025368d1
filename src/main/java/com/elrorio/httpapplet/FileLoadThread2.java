/*
 * Clears the file table, then shows the wait cursor while the table model navigates to the given
 * folder on this background thread.
 */
package com.elrorio.httpapplet;

import java.awt.Cursor;
import java.io.File;

class FileLoadThread2 extends Thread {
    final File folder;
    final GoToPathListener owner;

    FileLoadThread2(GoToPathListener owner, File folder) {
        super();
        this.owner = owner;
        this.folder = folder;
    }

    public void run() {
        // Emptying the rows first keeps stale files from showing during the load.
        HttpApplet.getFileTableModel(owner.applet).setRows(null);
        owner.applet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        HttpApplet.getFileTableModel(owner.applet).navigateTo(folder);
        owner.applet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
