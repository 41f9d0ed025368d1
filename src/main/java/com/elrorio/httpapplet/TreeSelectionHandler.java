package com.elrorio.httpapplet;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreeSelectionHandler
  implements TreeSelectionListener
{
  final HttpApplet applet;

  TreeSelectionHandler(HttpApplet paramHttpApplet)
  {
    this.applet = paramHttpApplet;
  }

  public void valueChanged(TreeSelectionEvent paramTreeSelectionEvent) {
    TreePath localTreePath = paramTreeSelectionEvent.getPath();
    HttpApplet.getDirectoryTree(this.applet).setSelectedPath(localTreePath);

    DefaultMutableTreeNode localDefaultMutableTreeNode = HttpApplet.getDirectoryTree(this.applet).getNode(paramTreeSelectionEvent.getPath());
    DirectoryNode localDirectoryNode = HttpApplet.getDirectoryTree(this.applet).getNodeFile(localDefaultMutableTreeNode);
    HttpApplet.getDirectoryTree(this.applet).setSelectionPath(localTreePath);
    if (localDirectoryNode != null)
      new FolderLoadThread(this, localDirectoryNode).start();
  }
}
