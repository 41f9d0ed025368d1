/*
 * Makes a JTable over the file list model accept files dropped from the desktop. The constructor
 * registers the table as its own drop target listener, and only drop does any work; the other drag
 * callbacks are empty. A dropped folder goes to FileUtils.startScan with the session's file
 * selector. A plain file is wrapped in a FileItem and added to the same model, which is refreshed
 * after each entry.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.SessionState;
import com.elrorio.httpapplet.core.Localizer2;
import com.elrorio.httpapplet.files.FileItem;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JTable;

public class FileDropTable extends JTable
  implements DropTargetListener
{
  /**
   * Serves both as the JTable's model, passed to super, and as the sink for dropped files, so rows
   * added here appear in this table.
   */
  private FileCallback fileModel;
  private Localizer2 services;
  private static final String dropPrefix;

  public FileDropTable(Localizer2 services, FileCallback fileModel)
  {
    super(fileModel);
    this.services = services;
    this.fileModel = fileModel;
    // The DropTarget installs itself on this component when built, so the object need not be kept;
    // copy and move drops are taken.
    new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
  }

  public FileCallback getFileModel() {
    return this.fileModel;
  }

  public void dragEnter(DropTargetDragEvent paramDropTargetDragEvent) {
  }

  public void dragExit(DropTargetEvent paramDropTargetEvent) {
  }

  public void dragOver(DropTargetDragEvent paramDropTargetDragEvent) {
  }

  public void dropActionChanged(DropTargetDragEvent paramDropTargetDragEvent) {
  }

  public void drop(DropTargetDropEvent paramDropTargetDropEvent) {
    boolean verbose = DebugLog.verbose;
    try {
      DataFlavor localDataFlavor = DataFlavor.javaFileListFlavor;
      Transferable localTransferable = paramDropTargetDropEvent.getTransferable();
      if (!verbose && paramDropTargetDropEvent.isDataFlavorSupported(localDataFlavor)) {
        paramDropTargetDropEvent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
        Object localData = localTransferable.getTransferData(localDataFlavor);
        if (localData instanceof List) {
          List localArrayList = (List)localData;
          for (int j = 0; j < localArrayList.size(); j++) {
            File localFile = (File)localArrayList.get(j);
            // Each list entry is logged with the class's prefix before it is handled; a null entry
            // is logged but then skipped.
            DebugLog.log(dropPrefix + localFile);
            paramDropTargetDropEvent.dropComplete(true);
            if (localFile != null) {
              // directories are scanned, single files are added directly
              if (localFile.isDirectory()) {
                FileUtils.startScan(localFile, getFileModel(), ((SessionState)this.services.get(SessionState.class)).getFileSelector());
              } else {
                getFileModel().addFile(new FileItem(localFile));
              }
              getFileModel().refresh();
            }
          }
        }
        return;
      }
      // Reached when the transfer has no file list flavor, so the drop is refused before any data
      // is read.
      paramDropTargetDropEvent.rejectDrop();
    }
    catch (IOException localIOException) {
      // A failure to read the transfer data ends the drop as unsuccessful instead of throwing out
      // of the callback.
      localIOException.printStackTrace();
      paramDropTargetDropEvent.dropComplete(false);
    } catch (UnsupportedFlavorException localUnsupportedFlavorException) {
      localUnsupportedFlavorException.printStackTrace();
      paramDropTargetDropEvent.dropComplete(false);
    }
  }

  static
  {
    // Builds the log prefix by XORing each character with a five-character key, cycled by index
    // modulo 5.
    String str = "".intern();
    char[] arrayOfChar1 = str.toCharArray();
    int i = arrayOfChar1.length; int j = i; for (int k = 0; j > k; k++)
      arrayOfChar1[k] = (char)(arrayOfChar1[k] ^ "\u0012\u0032\u0018\u007d\u001b".charAt(k % 5));

    dropPrefix = new String(arrayOfChar1).intern();
  }
}
