/*
 * On each expansion, records the expanded path as the tree's selected path and resolves its node
 * and DirectoryNode. It then starts an ExpansionLoadThread so the children load off the event
 * thread; collapses are ignored.
 */
package com.elrorio.httpapplet;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreeExpansionHandler implements TreeExpansionListener {
    final HttpApplet applet;

    TreeExpansionHandler(HttpApplet applet) {
        this.applet = applet;
    }

    public void treeExpanded(TreeExpansionEvent event) {
        TreePath path = event.getPath();
        HttpApplet.getDirectoryTree(applet).setSelectedPath(path);
        DefaultMutableTreeNode node = HttpApplet.getDirectoryTree(applet).getNode(path);
        DirectoryNode dir = HttpApplet.getDirectoryTree(applet).getNodeFile(node);
        // A null directory is passed on, and the thread then returns early.
        ExpansionLoadThread thread = new ExpansionLoadThread(this, dir, node);
        thread.start();
    }

    public void treeCollapsed(TreeExpansionEvent treeExpansionEvent) {
    }
}
