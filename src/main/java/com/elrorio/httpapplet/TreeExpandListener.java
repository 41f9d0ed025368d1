/*
 * On tree expansion, selects the expanded path, resolves its tree node and DirectoryNode, and
 * starts a NodeCheckThread for them; collapsing does nothing.
 */
package com.elrorio.httpapplet;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreeExpandListener implements TreeExpansionListener {

    final HttpApplet applet;

    TreeExpandListener(HttpApplet applet) {
        this.applet = applet;
    }

    public void treeCollapsed(TreeExpansionEvent event) {
    }

    public void treeExpanded(TreeExpansionEvent event) {
        TreePath path = event.getPath();
        HttpApplet.getDirectoryTree(this.applet).setSelectedPath(path);
        DefaultMutableTreeNode node = HttpApplet.getDirectoryTree(this.applet).getNode(path);
        DirectoryNode dir =
                HttpApplet.getDirectoryTree(this.applet).getNodeFile(node);
        // Starting a separate thread keeps the node check off the event dispatch thread that
        // delivers expansion events.
        new NodeCheckThread(this, dir, node).start();
    }
}
