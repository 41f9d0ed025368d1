/*
 * Runnable that reloads the directory tree model from the node held by the given NodeCheckThread.
 */
package com.elrorio.httpapplet;

class ReloadTask implements Runnable {

    final NodeCheckThread loader;

    ReloadTask(NodeCheckThread loader) {
        this.loader = loader;
    }

    public void run() {
        HttpApplet.getDirectoryTree(this.loader.owner.applet).getTreeModel().reload(this.loader.node);
    }
}
