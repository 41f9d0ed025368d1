/*
 * Drag source that exports files for copying and never accepts drops. From a drag table it
 * collects the file of each selected row, and from a file tree it exports the selected node's
 * directory; any other component yields no transfer.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.files.FileItem;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class FileTransferHandler
   extends TransferHandler {

   /*
    * (non-Javadoc)
    * 
    * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
    */
   protected Transferable createTransferable(JComponent c) {
      boolean   trace = DebugLog.verbose;
      ArrayList files = new ArrayList();
      boolean   match = c instanceof DragTable;

      // Without verbose, a drag table is handled here and returns at once; only non-table
      // components go on to the tree check.
      if (!trace) {
         if (match) {
            DragTable      table = (DragTable) c;
            int[]          rows  = table.getSelectedRows();
            FileTableModel model = (FileTableModel) table.getModel();

            for (int i = 0; i < rows.length; i++) {
               // Column 0 of the model holds the row's FileItem; with no selected rows, the
               // transferable carries an empty list.
               FileItem fileItem = (FileItem) model.getValueAt(rows[i], 0);
               files.add(fileItem.getFile());
            }

            return new FileListTransferable(files);
         }

         match = c instanceof FileTree;
      }

      if (!match) {
         return null;
      }

      FileTree      tree = ((FileTree) c);
      DirectoryNode dir  = tree.getNodeFile(tree.getNode(tree.getSelectionPath()));

      // A tree selection that maps to no directory produces no transfer.
      if (!trace && dir == null) {
         return null;
      }

      files.add(dir.getDirectory());

      return new FileListTransferable(files);
   }

   /*
    * (non-Javadoc)
    * 
    * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
    */
   public int getSourceActions(JComponent c) {
      return COPY;
   }

   /*
    * (non-Javadoc)
    * 
    * @see javax.swing.TransferHandler#canImport(javax.swing.JComponent, java.awt.datatransfer.DataFlavor[])
    */
   public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
      // Always false, so these components accept no drops of any flavor.
      return false;
   }

   /*
    * (non-Javadoc)
    * 
    * @see javax.swing.TransferHandler#exportAsDrag(javax.swing.JComponent, java.awt.event.InputEvent, int)
    */
   public void exportAsDrag(JComponent comp, InputEvent e, int action) {
      super.exportAsDrag(comp, e, action);
   }

}
