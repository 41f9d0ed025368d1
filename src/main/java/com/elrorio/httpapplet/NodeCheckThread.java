package com.elrorio.httpapplet;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

class NodeCheckThread extends Thread
{
  final TreeExpandListener owner;
  final DirectoryNode file;
  final DefaultMutableTreeNode node;

  NodeCheckThread(TreeExpandListener paramTreeExpandListener, DirectoryNode paramDirectoryNode, DefaultMutableTreeNode paramDefaultMutableTreeNode)
  {
    this.owner = paramTreeExpandListener;
    this.file = paramDirectoryNode;
    this.node = paramDefaultMutableTreeNode;
  }

  @Override
  public void run() {
    DirectoryNode localDirectoryNode = this.file;
    if (!DebugLog.verbose) {
      if (localDirectoryNode == null) {
        return;
      }
      localDirectoryNode = this.file;
    }
    if (localDirectoryNode.loadChildren(this.node)) {
      SwingUtilities.invokeLater(new ReloadTask(this));
    }
  }
}
