/*
 * Reloads the expanded node in the tree model on the event thread, reaching the tree through the
 * loader's owner.
 */
package com.elrorio.httpapplet;

class TreeReloadTask implements Runnable {
    final ExpansionLoadThread loader;

    TreeReloadTask(ExpansionLoadThread loader) {
        this.loader = loader;
    }

    public void run() {
        HttpApplet.getDirectoryTree(loader.owner.applet).getTreeModel().reload(loader.node);
    }
}
