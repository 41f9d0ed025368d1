/*
 * Handles clicks on the detail table header: it finds the clicked column, sorts the upload list by
 * that column and updates the header renderer's sort indicator.
 */
package com.elrorio.httpapplet;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DetailHeaderClickListener
   extends MouseAdapter {

   final HttpApplet applet;

   /**
    * @param applet
    */
   DetailHeaderClickListener(HttpApplet applet) {
      this.applet = applet;
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
    */
   public void mouseClicked(MouseEvent e) {
      int col = HttpApplet.getDetailTable(applet).columnAtPoint(new Point(e.getX(), e.getY()));

      // The order is reversed before sorting, so each header click flips the direction of the sort
      // it triggers.
      HttpApplet.getUploadListOf(applet).reverseSortOrder();
      HttpApplet.getUploadListOf(applet).sortByColumn(col);
      HttpApplet.getDetailHeaderRenderer(applet).toggleSortState(col);
   }

}
