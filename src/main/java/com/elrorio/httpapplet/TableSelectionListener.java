/*
 * Reacts to file table selection changes by enabling the add button only for a selected
 * non-directory item and by updating the preview panel. Files that the session's preview types
 * accept are shown in the preview, and any other file clears it.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.SessionState;
import com.elrorio.httpapplet.files.FileItem;

import java.io.File;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener
   implements ListSelectionListener {

   final HttpApplet applet;

   /**
    * @param applet
    */
   TableSelectionListener(HttpApplet applet) {
      this.applet = applet;
   }

   /*
    * (non-Javadoc)
    * 
    * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
    */
   public void valueChanged(ListSelectionEvent e) {
      boolean trace = DebugLog.verbose;

      // Events from other selection models are ignored.
      if (trace || e.getSource() == HttpApplet.getFileTable(applet).getSelectionModel()) {
         if (trace || e.getFirstIndex() >= 0) {
            // Uses the table's current selected row rather than the event's index range, which can
            // span several rows.
            int row = trace ? e.getFirstIndex() : HttpApplet.getFileTable(applet).getSelectedRow();

            if (trace || row >= 0) {
               e.getFirstIndex();
               e.getLastIndex();

               FileItem item = (FileItem) HttpApplet.getFileTable(applet).getValueAt(row, 0);
               File     file = item.getFile();

               // A directory disables the add button, and any other item enables it.
               if (!trace && ((FileItem) HttpApplet.getFileTable(applet).getValueAt(row, 0)).isDirectory()) {
                  HttpApplet.getAddButtonOf(applet).setEnabled(false);
               }
               else {
                  HttpApplet.getAddButtonOf(applet).setEnabled(true);
               }

               // processFile decides from the session's preview types whether this file can be
               // previewed.
               if (FileUtils.processFile(file,
                                        ((SessionState) applet.services.get(SessionState.class)).getPreviewTypes())) {
                  HttpApplet.getPreviewPanel(applet).setFile(file);
                  HttpApplet.getPreviewPanel(applet).repaint();

                  if (trace) {
                     HttpApplet.getPreviewPanel(applet).clear();
                  }
               }
               else {
                  HttpApplet.getPreviewPanel(applet).clear();
               }

               if (trace) {
                  HttpApplet.getAddButtonOf(applet).setEnabled(false);
               }
            }
            else {
               // getSelectedRow gives -1 when nothing is selected, so nothing can be added.
               HttpApplet.getAddButtonOf(applet).setEnabled(false);
            }
         }
      }

   }
}
