/*
 * Reacts to a directory tree selection by enabling the add button, recording the chosen path on
 * the tree and resolving the node to its DirectoryNode. When that node has one, it is handed to a
 * DirectoryLoadThread started on a new thread.
 */
package com.elrorio.httpapplet;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class AppWindow implements TreeSelectionListener {
    final HttpApplet applet;

    AppWindow(HttpApplet applet) {
        this.applet = applet;
    }

    public void valueChanged(TreeSelectionEvent event) {
        if (!HttpApplet.getAddButtonOf(applet).isEnabled()) {
            HttpApplet.getAddButtonOf(applet).setEnabled(true);
        }
        TreePath path = event.getPath();
        HttpApplet.getDirectoryTree(applet).setSelectedPath(path);
       DefaultMutableTreeNode node = HttpApplet.getDirectoryTree(applet).getNode(event.getPath());
        DirectoryNode dir = HttpApplet.getDirectoryTree(applet).getNodeFile(node);
        HttpApplet.getDirectoryTree(applet).setSelectionPath(path);
        // Nodes with no DirectoryNode start no load.
        if (dir != null) {
            DirectoryLoadThread thread = new DirectoryLoadThread(this, dir);
            thread.start();
        }
    }
}
