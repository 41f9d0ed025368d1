/*
 * Runs DirectoryNode.loadChildren for one tree node on its own thread; only when that returns true
 * does it queue a ReloadTask on the Swing event thread through invokeLater. With no folder it
 * returns at once.
 */
package com.elrorio.httpapplet;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

class NodeCheckThread extends Thread
{
  final TreeExpandListener owner;
  final DirectoryNode file;
  final DefaultMutableTreeNode node;

  NodeCheckThread(TreeExpandListener owner, DirectoryNode file, DefaultMutableTreeNode node)
  {
    this.owner = owner;
    this.file = file;
    this.node = node;
  }

  @Override
  public void run() {
    DirectoryNode folder = this.file;
    if (!DebugLog.verbose) {
      if (folder == null) {
        return;
      }
      folder = this.file;
    }
    if (folder.loadChildren(this.node)) {
      SwingUtilities.invokeLater(new ReloadTask(this));
    }
  }
}
