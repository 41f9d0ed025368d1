/*
 * Loads a directory node's children off the event thread after an expansion.
 */
package com.elrorio.httpapplet;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

class ExpansionLoadThread extends Thread {
    final DirectoryNode folder;
    final DefaultMutableTreeNode node;
    final TreeExpansionHandler owner;

    ExpansionLoadThread(TreeExpansionHandler owner, DirectoryNode folder, DefaultMutableTreeNode node) {
        this.owner = owner;
        this.folder = folder;
        this.node = node;
    }

    public void run() {
        // A node without a directory does nothing.
        if (folder == null) return;
        // Only when loadChildren returns true is a TreeReloadTask queued, so the model reload runs
        // on the Swing event thread.
        if (folder.loadChildren(node)) {
            SwingUtilities.invokeLater(new TreeReloadTask(this));
        }
    }
}
