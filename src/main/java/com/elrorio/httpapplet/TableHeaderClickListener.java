/*
 * Sorts the file table when its header is clicked: the column under the mouse is chosen, the
 * model's sort order is toggled and the header renderer marks that column.
 */
package com.elrorio.httpapplet;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableHeaderClickListener
   extends MouseAdapter {

   final HttpApplet applet;

   /**
    * @param applet
    */
   TableHeaderClickListener(HttpApplet applet) {
      this.applet = applet;
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
    */
   public void mouseClicked(MouseEvent e) {
      int colIndex = HttpApplet.getFileTable(applet).columnAtPoint(new Point(e.getX(), e.getY()));

      // Toggling comes before columnSelected, so the new order applies to the sort this click
      // starts.
      HttpApplet.getFileTableModel(applet).toggleSortOrder();
      HttpApplet.getFileTableModel(applet).columnSelected(colIndex);
      HttpApplet.getHeaderRendererOf(applet).toggleSortState(colIndex);
   }

}
