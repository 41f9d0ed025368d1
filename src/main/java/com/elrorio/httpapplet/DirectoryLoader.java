/*
 * Runs a folder listing off the calling thread: it empties the file table, shows a wait cursor
 * while the table model lists the folder, then restores the default cursor.
 */
package com.elrorio.httpapplet;

import java.awt.Cursor;
import java.io.File;

/**
 * A thread that loads a folder into the applet's file table
 */
class DirectoryLoader extends Thread {
    final File folder;
    final PathActionListener owner;

    DirectoryLoader(PathActionListener owner, File folder) {
        super();
        this.owner = owner;
        this.folder = folder;
    }

    @Override
    public void run() {
        // This runs off the event thread, so setRows queues the clearing through invokeLater
        // instead of emptying the table at once.
        HttpApplet.getFileTableModel(owner.applet).setRows(null);
        owner.applet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        HttpApplet.getFileTableModel(owner.applet).navigateTo(folder);
        owner.applet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
