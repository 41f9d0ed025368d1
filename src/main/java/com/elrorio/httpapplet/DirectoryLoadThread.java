/*
 * Loads one directory node into the file table on a background thread, with a wait cursor on the
 * applet while the load runs.
 */
package com.elrorio.httpapplet;

import java.awt.Cursor;

class DirectoryLoadThread
   extends Thread {

   final AppWindow      owner;

   final DirectoryNode node;

   /**
    * @param owner
    * @param node
    */
   DirectoryLoadThread(AppWindow owner,
                       DirectoryNode node) {
      super();

      this.owner = owner;
      this.node  = node;
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Runnable#run()
    */
   public void run() {
      // Rows are cleared first so no stale entries show during the load; the default cursor comes
      // back only if openSelected returns normally.
      HttpApplet.getFileTableModel(owner.applet).setRows(null);

      owner.applet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      HttpApplet.getFileTableModel(owner.applet).openSelected(node);
      owner.applet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
   }
}
