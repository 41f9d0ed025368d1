/*
 * On each selection change, stores the new path on the applet's directory tree, looks up the
 * selected node's DirectoryNode and, when there is one, starts a FolderLoadThread for it.
 */
package com.elrorio.httpapplet;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreeSelectionHandler
  implements TreeSelectionListener
{
  final HttpApplet applet;

  TreeSelectionHandler(HttpApplet applet)
  {
    this.applet = applet;
  }

  public void valueChanged(TreeSelectionEvent event) {
    TreePath path = event.getPath();
    HttpApplet.getDirectoryTree(this.applet).setSelectedPath(path);

    DefaultMutableTreeNode node = HttpApplet.getDirectoryTree(this.applet).getNode(event.getPath());
    DirectoryNode folder = HttpApplet.getDirectoryTree(this.applet).getNodeFile(node);
    HttpApplet.getDirectoryTree(this.applet).setSelectionPath(path);
    // Nodes that hold no DirectoryNode, such as the placeholder child, start no thread.
    if (folder != null)
      new FolderLoadThread(this, folder).start();
  }
}
